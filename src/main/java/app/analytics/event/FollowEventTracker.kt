/*
 * Sends the follow screen's top-tab click event, naming the tapped tab by its position.
 */
package app.analytics.event

import com.bybutter.camera.R

internal object FollowEventTracker : BaseEventTracker() {

    private val recommendationValue = getString(R.string.event_follow_fragment_click_follow_top_recommendation)

    private val followTopFollowValue = getString(R.string.event_follow_fragment_click_follow_top_follow)

    val clickFollowTopEvent = getString(R.string.event_follow_fragment_click_follow_top)

    val followTopFollowKey = getString(R.string.event_follow_fragment_click_follow_top_follow)

    private val nameMap by lazy {
        mapOf(
                0 to recommendationValue,
                1 to followTopFollowValue)
    }

    /**
     * Position 0 sends the recommendation value and position 1 the follow value; any other
     * position sends a null value under the same key.
     */
    fun trackClick(position: Int) {
        track(clickFollowTopEvent, mapOf(
                followTopFollowKey to nameMap[position]))
    }
}
