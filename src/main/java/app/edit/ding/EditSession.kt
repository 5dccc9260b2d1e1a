/*
 * Autosaves the editor's template to preferences. Each emitSessionUpdate call pushes a signal into
 * a Flowable, and throttleLast passes on only the last signal in each one-second window. The map
 * step then runs on the main thread to fetch the template from dingHelper and turn it into JSON,
 * and the write runs on the io scheduler. The subscription made in init lasts until dispose, and
 * lastEditTemplate and clearLastEditTemplate use the same preference key.
 */
package app.edit.ding

import android.content.Context
import app.config.ApiConfig
import app.common.PasteurLog
import app.util2.PreferenceUtil
import app.media.LogUtils
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import java.util.concurrent.TimeUnit

class EditSession(private val context: Context, private val dingHelper: EditDingHelper) {

    private val saveObserver: SaveObserver
    /**
     * Set by the create lambda when init subscribes, so it exists once construction finishes.
     */
    private lateinit var sessionEmitter: FlowableEmitter<Any>

    fun emitSessionUpdate() {
        sessionEmitter.onNext(Any())
    }

    fun dispose() {
        saveObserver.dispose()
    }

    init {
        saveObserver = Flowable.create<Any>({ sessionEmitter = it }, BackpressureStrategy.DROP)
            .throttleLast(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map { NBSGsonInstrumentation.toJson(gson, dingHelper.applyTemplateSettings(null, true)) }
            .observeOn(Schedulers.io())
            .doOnNext {
                LogUtils.d(TAG, "edit session: save template: $it")
                PreferenceUtil.putString(context, "last_edit_template", it)
            }
            .subscribeWith(SaveObserver())
    }

    val lastEditTemplate: String get() = PreferenceUtil.getString(context, "last_edit_template")

    fun clearLastEditTemplate() {
        PreferenceUtil.putString(context, "last_edit_template", "")
    }

    companion object {
        private val gson = ApiConfig.GsonHolder.gson

        const val TAG = "EditSession"
    }

    class SaveObserver : DisposableSubscriber<String>() {
        override fun onComplete() {
            PasteurLog.info(TAG, "stop saving imageInfo")
        }

        override fun onNext(t: String?) {
            PasteurLog.info(TAG, "imageInfo is saved")
        }

        override fun onError(t: Throwable?) {
            PasteurLog.errorWithTrace(TAG, t)
        }
    }
}
