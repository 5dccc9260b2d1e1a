package app.camera.base.core.graphics

/**
 * One set of face makeup strengths, each a fraction in [0, 1].
 */
data class MakeupValues(
    val shrinkFace: Float,
    val shrinkJaw: Float,
    val enlargeEye: Float,
    val smooth: Float,
    val whiten: Float,
    val redden: Float
)
