package app.lib.shared.core.sdk

import android.content.Context

/**
 * Sets up the third-party SDKs the app reports to, once per process.
 */
object SdkInitializer {

    var initialized = false
        private set

    var debug = false
        private set

    /** The crash reporting app id the SDKs report under. */
    var crashAppId = 0
        private set

    /** Whether the SDKs report yet: they start once the home screen is up. */
    var started = false
        private set

    fun start() {
        started = initialized
    }

    fun init(debug: Boolean, context: Context, crashAppId: Int) {
        if (initialized) {
            return
        }
        this.debug = debug
        this.crashAppId = crashAppId
        initialized = true
    }
}
