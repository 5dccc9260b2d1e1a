/*
 * Puts analytics events into a buffered RxJava stream and logs each one on an IO thread with
 * membership and channel info attached. It also forwards pending-event calls to PendingEventStore.
 * The stream is subscribed while the object is initialized, and that subscription creates the
 * emitter that dispatch feeds.
 */
package app.analytics.event

import app.calvirel.CalvirelManager
import app.calvirel.PendingEventStore
import app.privilege.PrivilegesManager
import app.user.UserInfoProvider
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber

internal object CalvirelEventWrapper {
    private const val tag = "CalvirelWrapper"

    class CalvirelEvent(val name: String, val payload: Any?)

    // 在下方事件流被订阅时赋值
    private var pendingEmitter: FlowableEmitter<CalvirelEvent>? = null

    /**
     * Subscribing here runs the create block at once, so the emitter exists by the end of
     * initialization. pendingEmitter must be declared above this line, or its null initializer
     * would run later and wipe it. serialize lets dispatch be called from several threads.
     */
    private val eventStream = Flowable.create<CalvirelEvent>({ pendingEmitter = it.serialize() }, BackpressureStrategy.BUFFER)
            .observeOn(Schedulers.io())
            .flatMapSingle { event ->
                Single.fromCallable {
                    CalvirelManager.logEvent(
                            event.name,
                            event.payload,
                            buildMembershipInfo())
                    event
                }
                        .subscribeOn(Schedulers.io())
                        .onErrorReturnItem(event)
            }.subscribeWith(object : DisposableSubscriber<CalvirelEvent>() {
                override fun onNext(t: CalvirelEvent?) {
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable?) {
                }
            })

    /**
     * For dispatched events this runs at send time on the IO thread, so the info reflects
     * membership when the event is logged, not when it was dispatched.
     */
    private fun buildMembershipInfo(): MembershipInfo {
        val info = MembershipInfo()
        info.memberships = PrivilegesManager.getMemberships()
        info.channel = UserInfoProvider.channel
        return info
    }

    fun getSessionId() : String {
        return CalvirelManager.sessionId
    }


    fun dispatch(eventName: String, payload: Any?) {
        pendingEmitter?.onNext(CalvirelEvent(eventName, payload))
    }

    fun savePending(eventName: String, pendingKey: String) {
        PendingEventStore.sendPendingEvent(eventName, pendingKey, buildMembershipInfo())
    }

    fun putPending(pendingKey: String, key: String, value: String?) {
        PendingEventStore.setPendingValue(pendingKey, key, value)
    }

    fun removePending(pendingKey: String) {
        PendingEventStore.removePendingEvent(pendingKey)
    }
}
