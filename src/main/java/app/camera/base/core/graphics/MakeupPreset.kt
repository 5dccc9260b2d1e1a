package app.camera.base.core.graphics

/**
 * The camera's makeup setting by panel item: shrink face, shrink jaw, enlarge eye, smooth and
 * whiten (one item for both), redden. Values are fractions; each item has a maximum and an
 * anchor, the value it starts from.
 */
class MakeupPreset(private val values: FloatArray = ANCHOR_VALUES.copyOf()) {

    fun getValue(item: Int): Float = values[item]

    fun setValue(item: Int, value: Float) {
        values[item] = value.coerceIn(0f, getMaxValue(item))
    }

    fun getAnchorValue(item: Int): Float = ANCHOR_VALUES[item]

    val makeupValues: MakeupValues
        get() = MakeupValues(
            shrinkFace = values[ITEM_SHRINK_FACE],
            shrinkJaw = values[ITEM_SHRINK_JAW],
            enlargeEye = values[ITEM_ENLARGE_EYE],
            smooth = values[ITEM_SMOOTH_AND_WHITEN],
            whiten = values[ITEM_SMOOTH_AND_WHITEN],
            redden = values[ITEM_REDDEN]
        )

    companion object {
        const val ITEM_SHRINK_FACE = 0
        const val ITEM_SHRINK_JAW = 1
        const val ITEM_ENLARGE_EYE = 2
        const val ITEM_SMOOTH_AND_WHITEN = 3
        const val ITEM_REDDEN = 4

        private val MAX_VALUES = floatArrayOf(1f, 1f, 1f, 1f, 1f)
        private val ANCHOR_VALUES = floatArrayOf(0.35f, 0.35f, 0.35f, 0.35f, 0.35f)

        @JvmStatic
        fun getMaxValue(item: Int): Float = MAX_VALUES[item]
    }
}
