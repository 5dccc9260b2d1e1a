/*
 * Queues each start command as a Completable on one buffered Flowable, and concatMapCompletable
 * runs them one at a time, so saving, sending and flushing never overlap. A crumb intent stores
 * the crumb in its session in a local Realm and then tries to send. A flush intent sends no matter
 * how many crumbs are stored. Sending copies every non-empty session out of Realm and posts their
 * events on the io scheduler. Back on the main thread it either removes the sent crumbs or, after
 * a failure, trims the oldest sessions once the stored count passes a cap.
 */
package com.by.butter.camera.calvirel.core

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.annotation.MainThread
import app.common.PasteurLog
import app.common.AppInfo
import app.base.lib.core.data.calvirel.model.CrumbEvent
import app.base.lib.core.data.calvirel.model.RealmCrumb
import app.base.lib.core.data.calvirel.model.RealmSession
import app.event.network.EventService
import app.view.snapshot
import app.base.lib.core.realm.transaction
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.concurrent.Callable

/**
 * # Saving crumbs and sending them.
 *
 * Process is:
 * Receive intent from others -> handle the intent in service (use RxJava, put all jobs on the main thread.
 * Service's name is CalvirelService)
 */
class CalvirelService : Service() {
    companion object {
        private const val TAG = "CalvirelService"

        /**
         * Intent extra keys: when the flush key is present the crumb key is ignored, and the crumb
         * is read as a Serializable CrumbEvent.
         */
        const val EXTRA_CRUMB = "crumb"
        const val EXTRA_FLUSH = "flush"

        private const val REALM_NAME = "calvirel_sessions"

        /**
         * Without force, a send starts only at 30 or more stored crumbs. After a failed send, more
         * than 60 stored crumbs cause sessions to be trimmed oldest first until fewer than 30
         * remain.
         */
        private const val MIN_CRUMBS_TO_SEND = 30
        private const val MAX_CRUMBS = 60

        /** Empty sessions older than this are deleted. */
        private const val SESSION_EXPIRE_MS = 55200000
    }

    /**
     * Builds the configuration from the migration's schema version and module and compacts the
     * file before opening it. A compaction failure by UnsupportedOperationException is only
     * logged, and opening goes ahead.
     */
    private val realmLazy = lazy {
        val migration = CalvirelSessionRealmMigration()
        // Realm.init has to run before RealmConfiguration.Builder is used.
        Realm.init(this@CalvirelService)
        val config = RealmConfiguration.Builder()
            .name(REALM_NAME)
            .schemaVersion(CalvirelSessionRealmMigration.SCHEMA_VERSION)
            .modules(migration as Any)
            .migration(migration)
            .build()
        try {
            PasteurLog.info(TAG, "Compact realm before open it, success is ${Realm.compactRealm(config)}")
        }
        catch (e: UnsupportedOperationException) {
            PasteurLog.errorWithTrace(TAG, e)
        }
        Realm.getInstance(config)
    }

    /**
     * Delegating to the lazy means the first read of realm opens the file, and that read happens
     * inside queued main-thread work.
     */
    private val realm by realmLazy

    /**
     * Assigned by the FlowableOnSubscribe when subscribe() runs in onCreate, so it is set before
     * onStartCommand can call handleIntent.
     */
    private lateinit var mainEmitter: FlowableEmitter<in Completable>
    private lateinit var mainDisposable: io.reactivex.disposables.Disposable

    /**
     * Error fallback for saveCrumb: it logs the error and turns it into completion, so one failed
     * job does not end the queue.
     */
    object LogErrorAndComplete : io.reactivex.functions.Function<Throwable, CompletableSource> {
        override fun apply(it: Throwable): Completable {
            PasteurLog.errorWithTrace(TAG, it)
            return Completable.complete()
        }
    }
    /**
     * Error fallback for the post: it logs the error and maps it to false, which handleSendResult
     * treats as a failed send.
     */
    object LogErrorReturnFalse : io.reactivex.functions.Function<Throwable, Boolean> {
        override fun apply(it: Throwable): Boolean {
            PasteurLog.errorWithTrace(TAG, it)
            return false
        }
    }

    override fun onCreate() {
        super.onCreate()
        AppInfo.onServiceCreate(this)
        // BUFFER keeps jobs queued while an earlier one runs, and concatMapCompletable subscribes
        // to the next job only after the current one completes. An error reaching this chain would
        // end it, so each job absorbs its own errors.
        mainDisposable = Flowable.create(FlowableOnSubscribe<Completable> {
            mainEmitter = it
        }, BackpressureStrategy.BUFFER)
            .concatMapCompletable(io.reactivex.functions.Function<Completable, CompletableSource> { it })
            .subscribe()
    }

    override fun onDestroy() {
        // Disposing first stops queued jobs before the Realm they use is closed.
        mainDisposable.dispose()
        realm.close()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppInfo.onServiceStart(this)
        intent?.run(this@CalvirelService::handleIntent)
        // The service is not recreated to redeliver intents after its process is killed.
        return START_NOT_STICKY
    }

    /*
    ************************  HANDLE INTENT  *****************************
     */

    private fun flushCrumbs(): Completable {
        // defer postpones reading Realm until the queue subscribes to this job, on the main
        // thread. Any error is logged and then replaced by completion.
        return Single.defer(Callable {
            sendCrumbs(true)
        })
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnError(Consumer<Throwable> { PasteurLog.errorWithTrace(TAG, it) })
            .ignoreElement()
            .onErrorResumeNext(io.reactivex.functions.Function<Throwable, CompletableSource> { Completable.complete() })
    }

    private fun handleIntent(intent: Intent) {
        if (intent.hasExtra(EXTRA_FLUSH)) {
            mainEmitter.onNext(flushCrumbs())
            return
        }

        val crumb = intent.getSerializableExtra(EXTRA_CRUMB)
            as? CrumbEvent

        if (crumb == null) {
            PasteurLog.info(TAG, "service started but there is no crumb")
            return
        }
        PasteurLog.info(TAG, "received new crumb, type is ${crumb.name}")

        // saveCrumb returns a cold Completable, so nothing runs until the queue subscribes to it.
        mainEmitter.onNext(saveCrumb(crumb))
    }

    /*
    ************************  SAVE CRUMBS  *****************************
     */

    private fun saveCrumb(crumbEvent: CrumbEvent): Completable {
        return Single.just(crumbEvent)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(Consumer<CrumbEvent> {
                val crumb = it.crumb
                val session = findOrCreateSession(crumb.sessionId) ?: run {
                    PasteurLog.info(TAG, "Didn't find the session, it's impossible")
                    return@Consumer
                }
                realm.executeTransaction(Realm.Transaction {
                    // A crumb whose id is already stored is not inserted again, and the session
                    // index does not advance.
                    if (realm.where(RealmCrumb::class.java).equalTo("id", crumb.id).findFirst() == null) {
                        val newRealmCrumb = it.copyToRealm(crumb)
                        session.crumbs.add(newRealmCrumb)
                        // The crumb takes the session's current index before it is incremented:
                        // session index 4 gives the crumb index 4 and leaves the session at 5.
                        newRealmCrumb.index = session.index

                        session.index++
                        PasteurLog.info(TAG, "insert a crumb to realm, next index is ${session.index}")
                    }
                    else {
                        PasteurLog.info(TAG, "There is a same crumb in realm and its id is ${crumb.id}. So weird")
                    }

                    // Runs inside this write transaction because deleteFromRealm needs one.
                    deleteExpiredSessions()
                })
            })
            .flatMap(io.reactivex.functions.Function<CrumbEvent, Single<Boolean>> {
                // A send is attempted after every save; below the threshold it returns true
                // without a network call.
                sendCrumbs(false)
            })
            .ignoreElement()
            .onErrorResumeNext(LogErrorAndComplete)
    }

    @MainThread
    private fun findOrCreateSession(sessionId: String): RealmSession? {
        val sessionByQuery = realm.where(RealmSession::class.java).equalTo("sessionId", sessionId).findFirst()
        if (sessionByQuery != null) {
            PasteurLog.info(TAG, "Found a Session, sessionId is $sessionId.")
            return sessionByQuery
        }
        PasteurLog.info(TAG, "Create a new session, sessionId is $sessionId.")
        // Returns the managed object from copyToRealm, so the crumbs that saveCrumb adds later are
        // persisted.
        return realm.transaction {
            val newSession = RealmSession()
            newSession.sessionId = sessionId
            newSession.createdAt = System.currentTimeMillis()
            realm.copyToRealm(newSession)
        }
    }

    @MainThread
    private fun sendCrumbs(force: Boolean): Single<Boolean> {
        // Counts every stored crumb across all sessions.
        val total = realm.where(RealmCrumb::class.java).findAll().size

        if (total < MIN_CRUMBS_TO_SEND && !force) {
            PasteurLog.info(TAG, "Total crumbs number is $total, don't send them.")
            return Single.just(true)
        }

        // Takes a snapshot, keeps sessions with crumbs, detaches them with copyFromRealm and sorts
        // them oldest first. The unmanaged copies can then be read after the post and in later
        // transactions.
        val allSessions = realm.transaction { transactionRealm ->
            transactionRealm.where(RealmSession::class.java).findAll().snapshot()
                .toList()
                .filter { it.crumbs.isNotEmpty() }
                .map {
                    transactionRealm.copyFromRealm(it)
                }

                .sortedBy { it.createdAt }
        }

        if (allSessions == null || allSessions.isEmpty()) {
            PasteurLog.info(TAG, "AllSessions == null, it's impossible.")
            return Single.just(true)
        }

        val firstSession = allSessions.firstOrNull() // why here use firstOrNull, now here won't be null
        // The token of the first crumb in the oldest session is sent for the whole batch.
        val firstToken = firstSession?.crumbs?.firstOrNull()?.token

        PasteurLog.info(TAG, "Prepare to send ${allSessions.size} session(s).")
        val events = arrayListOf<CrumbEvent>()
        // Events are collected in session order, oldest session first.
        allSessions.forEach {
            events.addAll(it.events)
        }

        // The post runs on io and the result returns to the main thread for Realm work. Completion
        // becomes true and an error becomes false.
        return EventService.instance.postCrumbs(firstToken, events)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .toSingleDefault(true)
            .onErrorReturn(LogErrorReturnFalse)
            .doOnSuccess(Consumer<Boolean> {
                handleSendResult(it, allSessions, total)
            })
    }

    private fun handleSendResult(cleanRealm: Boolean, allSessions: List<RealmSession>, total: Int) {
        if (cleanRealm) {
            // clean crumbs in realm if sending them is successful.
            PasteurLog.info(TAG, "Sent all sessions")
            realm.executeTransaction(Realm.Transaction {
                for (session in allSessions) {
                    // removeCrumbs gets the transaction's Realm; it is called on the detached
                    // copies from sendCrumbs.
                    session.removeCrumbs(it)
                }
            })
        }
        else {
            PasteurLog.warn(TAG, "There's something wrong while sending")

            var currentTotal = total
            // For example, a failed send with 45 stored crumbs trims nothing, and they wait for
            // the next attempt.
            if (currentTotal <= MAX_CRUMBS) {
                return
            }

            realm.executeTransaction(Realm.Transaction {
                for (session in allSessions) {
                    // Trims oldest first using the count that removeCrumbs returns. Example: total
                    // 75 with sessions of 20, 30 and 25 gives 55 after the first and 25 after the
                    // second, which stops the loop and keeps the third.
                    currentTotal -= session.removeCrumbs(it)
                    if (currentTotal < MIN_CRUMBS_TO_SEND) {
                        break
                    }
                }
            })
            PasteurLog.warn(TAG, "Cut off some crumbs ,left size is $currentTotal")
        }
    }

    @MainThread
    private fun deleteExpiredSessions() {
        val now = System.currentTimeMillis()

        // The snapshot keeps the iteration stable; matching sessions are collected first and
        // deleted afterwards.
        val allRealmSessions = realm.where(RealmSession::class.java).findAll().snapshot()
        val deleteSessions = arrayListOf<RealmSession>()
        allRealmSessions.forEach {
            // Only sessions that have no crumbs and were created more than SESSION_EXPIRE_MS ago
            // are deleted.
            if (it.crumbs.isEmpty() && now - it.createdAt > SESSION_EXPIRE_MS) {
                deleteSessions.add(it)
            }
        }
        deleteSessions.forEach {
            PasteurLog.info(TAG, "Delete a old empty session. it.createdAt=${it.createdAt}")
            it.deleteFromRealm()
        }
    }

    /**
     * Binding is not supported; work arrives only through start intents.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
