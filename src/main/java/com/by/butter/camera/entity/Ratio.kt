package com.by.butter.camera.entity

/**
 * The frame ratios of the camera and the editor, as width divided by height. RATIO_FREE takes
 * the ratio of whatever it is fitted to.
 */
enum class Ratio(val aspectRatio: Float) {
    RATIO_1X1(1f),
    RATIO_3X4(3f / 4f),
    RATIO_9X16(9f / 16f),
    RATIO_16X9(16f / 9f),
    RATIO_3X2(3f / 2f),
    RATIO_4X3(4f / 3f),
    RATIO_2X3(2f / 3f),
    RATIO_FREE(0f)
}
