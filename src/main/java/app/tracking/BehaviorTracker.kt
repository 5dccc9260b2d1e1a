package app.tracking

import android.annotation.SuppressLint
import android.content.Intent
import app.common.PasteurLog
import app.net.callback.ErrorObserver
import app.network.UserApi
import app.view.UriQueryReader
import com.by.butter.camera.entity.ShareInfo
import com.by.butter.camera.entity.UserBehavior
import j.a.c_2
import j.a.i_2
import j.a.k_2
import j.a.l_2
import j.a.n_2
import j.a.o_2
import j.a.x0.g_2
import java.util.concurrent.TimeUnit

/**
 * Ids given to emit() are posted as "playing-video" behaviors through trackingSubscription. Other
 * methods post one behavior each, and a failed post is only logged.
 */
object BehaviorTracker {
    private const val LOG_TAG = "BehaviorTracker"

    /**
     * Stays null until EmitterRegistrar stores one. Until then emit() drops ids without any error.
     */
    private var emitter: k_2<in String>? = null

    // Every id passed to emit() is reported as a "playing-video" behavior
    private val trackingSubscription = l_2.a(EmitterRegistrar, j.a.b_2.DROP)
            .l(1, TimeUnit.SECONDS)
            .o(PlayingVideoMapper)
            .b(NoOpSuccessConsumer, NoOpErrorConsumer)


    fun emit(videoId: String?) {
        if (videoId != null) {
            emitter?.a(videoId)
        }
    }


    fun trackPushReceived(id: String?) {
        if (id != null) {
            trackBehavior("received-pushing", "id" to id)
        }
    }

    /**
     * Only an intent whose data URI has a "tracking" query parameter is reported. The parameter's
     * value becomes the id.
     */
    fun trackUriOpening(intent: Intent?){
        if(intent != null) {
            val uri = intent.data
            uri?.let {
                val id = UriQueryReader.getQueryParam(uri, "tracking")
                id?.let {
                    trackBehavior("uri-opening", "id" to id)
                }
            }
        }
    }

    /**
     * Nothing is sent unless the share info has a behavior object and a target is given.
     */
    fun trackShare(shareInfo: ShareInfo?, target: String?) {
        if (shareInfo != null) {
            val obj = shareInfo.behaviorObject
            if (obj != null && target != null) {
                UserApi.shareBehavior(target, obj)
                        .b(j.a.e1.b_2.b())
                        .a(object : ErrorObserver() {

                            override fun onComplete() {
                                PasteurLog.info(LOG_TAG, "Tracking successfully, target is: " + target)
                            }

                            @SuppressLint("MissingSuperCall")
                            override fun onError(throwable: Throwable) {
                                PasteurLog.errorWithTrace(LOG_TAG, throwable)
                            }
                        })
            }
        }
    }

    fun trackNotInterested(type: String?, id: String?) {
        if (type != null && id != null) {
            trackBehavior("not-interested", "type" to type, "id" to id)
        }
    }

    /**
     * Pairs are added in argument order. The onError overrides skip the ErrorObserver super call,
     * so a failure is only logged and never reaches the caller.
     */
    private fun trackBehavior(type: String, vararg info: Pair<String, String>) {
        val behavior = UserBehavior()
        for (pair in info) {
            behavior.put(pair.first, pair.second)
        }
        UserApi.postBehavior(type, behavior)
                .b(j.a.e1.b_2.b())
                .a(object : ErrorObserver() {
                    public override fun onComplete() {
                        PasteurLog.info(LOG_TAG, "Tracking successfully, type is: " + type)
                    }

                    @SuppressLint("MissingSuperCall")
                    override fun onError(throwable: Throwable) {
                        PasteurLog.errorWithTrace(LOG_TAG, throwable)
                    }
                })
    }

    private object EmitterRegistrar : o_2<String> {
        override fun a(emitter: n_2<String>) {
            BehaviorTracker.emitter = emitter
        }
    }

    /**
     * Each id gets its own UserBehavior with a single "id" entry. Unlike trackBehavior, these
     * posts log nothing.
     */
    private object PlayingVideoMapper : j.a.x0.o_2<String, l_2<Any>> {
        override fun apply(t: String): l_2<Any> {
            return UserBehavior()
                    .also {
                        it.put("id", t)
                    }
                    .let {
                        UserApi.postBehavior("playing-video", it)
                                .b(j.a.e1.b_2.b())
                                .a(ErrorToEmptyMapper)
                                .n()
                    }
        }
    }

    private object ErrorToEmptyMapper : j.a.x0.o_2<Throwable, i_2> {
        override fun apply(t: Throwable): c_2 {
            return c_2.q()
        }
    }


    /**
     * Values and errors reaching the outer subscription are discarded.
     */
    private object NoOpSuccessConsumer : g_2<Any> {
        override fun accept(t: Any) {

        }
    }

    private object NoOpErrorConsumer : g_2<Throwable> {
        override fun accept(t: Throwable) {

        }
    }
}
