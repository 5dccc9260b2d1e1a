/*
 * Records bottom-tab clicks and automatic tab selections on the main screen, sending the tab's
 * name and its position as event parameters.
 */
package app.analytics.event

import com.bybutter.camera.R

internal object MainEventTracker : BaseEventTracker() {
    private val valueRecommendation = getString(R.string.event_main_value_recommendation)

    private val valueTemplateSquare = getString(R.string.event_main_value_template_square)

    private val valueStore = getString(R.string.event_main_value_store)

    private val valueMine = getString(R.string.event_main_value_mine)

    val clickBottomEvent = getString(R.string.event_main_click_bottom)

    val autoLocateBottomEvent = getString(R.string.event_main_auto_locate_bottom)

    val keyName = getString(R.string.event_main_key_name)

    val keyPosition = getString(R.string.event_main_key_position)

    /**
     * Positions 0 to 3 map to recommendation, template square, store and mine; the map is built
     * once, on first use.
     */
    private val nameMap by lazy {
        mapOf(
                0 to valueRecommendation,
                1 to valueTemplateSquare,
                2 to valueStore,
                3 to valueMine)
    }

    /**
     * The position is sent 1-based: trackClick(2) sends the store name with position 3. A position
     * outside 0 to 3 sends a null name but still sends a position.
     */
    fun trackClick(position: Int) {
        track(clickBottomEvent, mapOf(keyName to nameMap[position], keyPosition to position + 1))
    }

    fun trackAutoLocate(position: Int) {
        track(autoLocateBottomEvent, mapOf(keyName to nameMap[position], keyPosition to position + 1))
    }
}
