package app.camera.render

import android.content.Context
import android.view.OrientationEventListener

/**
 * Tells which way up the device is held, as one of four quarter turns, each time that changes
 * while started.
 */
class OrientationSensor(context: Context) {

    /** Declared in the order the camera maps them: 270, 0, 90 and 180 degrees clockwise. */
    enum class OrientationDegree { DEGREE_270, DEGREE_0, DEGREE_90, DEGREE_180 }

    interface OrientationCallback {
        fun onOrientationChanged(degree: OrientationDegree)
    }

    var callback: OrientationCallback? = null

    private var current: OrientationDegree? = null

    private val listener = object : OrientationEventListener(context) {
        override fun onOrientationChanged(orientation: Int) {
            if (orientation == ORIENTATION_UNKNOWN) {
                return
            }
            val degree = when ((orientation + 45) / 90 % 4) {
                1 -> OrientationDegree.DEGREE_90
                2 -> OrientationDegree.DEGREE_180
                3 -> OrientationDegree.DEGREE_270
                else -> OrientationDegree.DEGREE_0
            }
            if (degree != current) {
                current = degree
                callback?.onOrientationChanged(degree)
            }
        }
    }

    fun start() {
        if (listener.canDetectOrientation()) {
            listener.enable()
        }
    }

    fun stop() {
        listener.disable()
        current = null
    }
}
