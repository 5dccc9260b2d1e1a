package app.chat

import com.by.butter.camera.ButterApplication
import com.by.butter.camera.R
import com.meiqia.core.callback.OnInitCallback
import com.meiqia.meiqiasdk.util.MQConfig
import io.reactivex.Single

/**
 * Starts the customer-chat SDK once; later calls find it started.
 */
object ChatSdkInitializer {
    private var initialized = false

    /** Emits true once the SDK has started, or the SDK's failure. */
    @JvmStatic
    fun initialize(): Single<Boolean> = Single.create { emitter ->
        if (initialized) {
            emitter.onSuccess(true)
            return@create
        }
        val app = ButterApplication.getInstance()
        MQConfig.init(app, app.getString(R.string.meiqia_app_key), object : OnInitCallback {
            override fun onSuccess(clientId: String?) {
                initialized = true
                emitter.onSuccess(true)
            }

            override fun onFailure(code: Int, message: String?) {
                emitter.onError(IllegalStateException("chat SDK failed to start: $code $message"))
            }
        })
    }
}
