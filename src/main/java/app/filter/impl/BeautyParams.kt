package app.filter.impl

/**
 * The face beautification the camera's renderer applies, each strength 0 to 100. Which parts run
 * is fixed at creation: the skin part (smooth, whiten, redden) and the face-shape part (shrink
 * face and jaw, enlarge eyes).
 */
class BeautyParams(val beautifyEnabled: Boolean, val reshapeEnabled: Boolean) {

    var shrinkFace = 0f
    var shrinkJaw = 0f
    var enlargeEye = 0f
    var smooth = 0f
    var whiten = 0f
    var redden = 0f

    /** True while every strength is 0, i.e. nothing is beautified. */
    fun isDefault(): Boolean =
        shrinkFace == 0f && shrinkJaw == 0f && enlargeEye == 0f && smooth == 0f && whiten == 0f && redden == 0f
}
