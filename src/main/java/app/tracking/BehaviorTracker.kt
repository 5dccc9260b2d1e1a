/*
 * Sends user-behavior reports to the server through UserApi, each on the io scheduler, with
 * results only logged or dropped. One-off events go straight to trackBehavior or
 * postShareBehavior. Video-play ids instead pass through one long-lived Flowable built when the
 * object initializes. That stream registers its emitter in a shared field, throttles ids to one
 * per second and posts each remaining id as a playing-video behavior, turning post failures into
 * empty completions so the stream survives.
 */
package app.tracking

import android.annotation.SuppressLint
import android.content.Intent
import app.common.PasteurLog
import app.net.callback.ErrorObserver
import app.network.UserApi
import app.view.UriQueryReader
import com.by.butter.camera.entity.ShareInfo
import com.by.butter.camera.entity.UserBehavior
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Emitter
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.BackpressureStrategy
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

object BehaviorTracker {
    private const val LOG_TAG = "BehaviorTracker"

    /**
     * Must stay declared before trackingSubscription: initializers run in order, and the
     * subscription sets this field, so a later null initializer would erase it.
     */
    private var emitter: Emitter<in String>? = null

    // Every id passed to emit() is reported as a "playing-video" behavior
    private val trackingSubscription = Flowable.create(EmitterRegistrar, BackpressureStrategy.DROP)
            .throttleLast(1, TimeUnit.SECONDS)
            .flatMap(PlayingVideoMapper)
            .subscribe(NoOpSuccessConsumer, NoOpErrorConsumer)


    /**
     * Null ids are skipped; others enter the throttled stream, so with id a at 0.2 s and id b at
     * 0.7 s of the same second, only b is posted.
     */
    fun emit(videoId: String?) {
        if (videoId != null) {
            emitter?.onNext(videoId)
        }
    }


    fun trackPushReceived(id: String?) {
        if (id != null) {
            trackBehavior("received-pushing", "id" to id)
        }
    }

    /**
     * Reports only when the intent has a data uri carrying a tracking query parameter; otherwise
     * nothing is sent.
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
     * Posts only when both the share's behavior object and the target are present.
     */
    fun trackShare(shareInfo: ShareInfo?, target: String?) {
        if (shareInfo != null) {
            val obj = shareInfo.behaviorObject
            if (obj != null && target != null) {
                UserApi.INSTANCE.postShareBehavior(target, obj)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(object : ErrorObserver() {

                            override fun onComplete() {
                                PasteurLog.info(LOG_TAG, "Tracking successfully, target is: " + target)
                            }

                            // Skips the superclass handler, so a failed post is only logged.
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
     * Copies each pair into a UserBehavior in argument order, then posts it under the given type
     * without waiting for the result.
     */
    private fun trackBehavior(type: String, vararg info: Pair<String, String>) {
        val behavior = UserBehavior()
        for (pair in info) {
            behavior.put(pair.first, pair.second)
        }
        UserApi.INSTANCE.postBehavior(type, behavior)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(object : ErrorObserver() {
                    public override fun onComplete() {
                        PasteurLog.info(LOG_TAG, "Tracking successfully, type is: " + type)
                    }

                    @SuppressLint("MissingSuperCall")
                    override fun onError(throwable: Throwable) {
                        PasteurLog.errorWithTrace(LOG_TAG, throwable)
                    }
                })
    }

    /**
     * Runs when the stream is subscribed at object init and hands that emitter to emit().
     */
    private object EmitterRegistrar : FlowableOnSubscribe<String> {
        override fun subscribe(emitter: FlowableEmitter<String>) {
            BehaviorTracker.emitter = emitter
        }
    }

    private object PlayingVideoMapper : io.reactivex.functions.Function<String, Flowable<Any>> {
        override fun apply(t: String): Flowable<Any> {
            return UserBehavior()
                    .also {
                        it.put("id", t)
                    }
                    .let {
                        UserApi.INSTANCE.postBehavior("playing-video", it)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .onErrorResumeNext(ErrorToEmptyMapper)
                                .toFlowable()
                    }
        }
    }

    /**
     * Replaces a failed post with an empty completion; an error reaching flatMap would end the
     * stream and stop all later video tracking.
     */
    private object ErrorToEmptyMapper : io.reactivex.functions.Function<Throwable, CompletableSource> {
        override fun apply(t: Throwable): Completable {
            return Completable.complete()
        }
    }


    private object NoOpSuccessConsumer : Consumer<Any> {
        override fun accept(t: Any) {

        }
    }

    /**
     * Swallows any error reaching the subscriber, so RxJava does not raise an unhandled-error
     * exception.
     */
    private object NoOpErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {

        }
    }
}
