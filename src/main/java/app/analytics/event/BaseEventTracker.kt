/*
 * Base for the event trackers: it reads event strings from the application's resources and hands
 * named events, with an optional payload, to CalvirelEventWrapper. Its fields are read when an
 * object is built, so the application instance must already exist before any subclass object is
 * first used.
 */
package app.analytics.event

import androidx.annotation.StringRes
import com.by.butter.camera.ButterApplication
import com.bybutter.camera.R
import com.google.gson.Gson

internal abstract class BaseEventTracker {
    companion object Constants {
        const val tag = "EventTrackingWrapper"
    }

    private val trueValue = getString(R.string.event_value_true)

    private val falseValue = getString(R.string.event_value_false)

    protected fun getString(@StringRes resourceId: Int): String {
        return ButterApplication.getInstance().getString(resourceId)
    }

    fun toEventValue(bool: Boolean): String {
        return if (bool) trueValue else falseValue
    }

    @JvmOverloads
    fun track(name: String, payload: Any? = null) {
        CalvirelEventWrapper.dispatch(name, payload)
    }

    val tracker: Gson? = null
}
