/*
 * Tracks whether any activity of the app is started and starts a new session id when the app comes
 * back after more than two minutes away. Activity count, last active time and session id live in
 * one SessionContext object in a dedicated Realm, so they persist across processes. Each property
 * setter writes through in its own transaction. onActivityStarted increments the count and checks
 * the timeout only on the first started activity, while onActivityStopped decrements it and stamps
 * the leave time at zero. The constructor opens the Realm and loads the context, so it must finish
 * before any callback runs.
 */
package com.by.butter.camera.calvirel.core.session

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.common.PasteurLog
import app.calvirel.PendingEventStore
import com.by.butter.camera.tracking.session.model.SessionContext
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmConfiguration
import io.realm.annotations.RealmModule
import java.util.UUID

@RealmModule(classes = [(SessionContext::class)])
class CalvirelSessionKeeper(cleanRecord: Boolean) : Application.ActivityLifecycleCallbacks {
    private val realm: Realm
    private val sessionContext: SessionContext
    /**
     * In-memory copy of the stored id, kept in step by the change listener set up in init.
     */
    private var sessionId: String = ""

    private var activityCount: Int
        get() = sessionContext.activityCount
        set(value) = realm.executeTransaction { sessionContext.activityCount = value }
    private var lastActiveTime: Long
        get() = sessionContext.lastActiveTime
        set(value) = realm.executeTransaction { sessionContext.lastActiveTime = value }

    var id: String
        get() = sessionId
        set(value) {
            sessionId = value
            realm.executeTransaction { sessionContext.sessionId = value }
        }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity?) {
        val activityCount = addActivityRef()
        PasteurLog.info(TAG, "addActivityRef()=$activityCount , activity is ${activity?.javaClass?.simpleName}")
        // Only the 0 to 1 transition counts as returning, so starting a second activity on top
        // (count 2) skips the timeout check.
        if (activityCount == 1) {
            val lastActiveTime = lastActiveTime
            val nowTimeMillis = System.currentTimeMillis()
            // Returning to the app after the timeout starts a new session
            if (nowTimeMillis - lastActiveTime > sessionTimeout) {
                val newSessionId = UUID.randomUUID().toString()
                id = newSessionId
                // Events still pending from the previous session are dropped once a new id is
                // issued.
                PendingEventStore.clearAllPendingEvents()
                PasteurLog.info(TAG, "app return. new session id is $newSessionId")
            }
        }
    }

    override fun onActivityResumed(activity: Activity?) {
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityStopped(activity: Activity?) {
        val activityCount = releaseActivityRef()
        PasteurLog.info(TAG, "releaseActivityRef()=$activityCount , activity is ${activity?.javaClass?.simpleName}")
        // Using <= 0 means a count pushed negative by a stop without a matching start is reset to
        // 0 here, together with the leave time in one transaction.
        if (activityCount <= 0) {
            PasteurLog.info(TAG, "app leave")
            realm.executeTransaction {
                sessionContext.activityCount = 0
                sessionContext.lastActiveTime = System.currentTimeMillis()
            }

        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }

    init {
        val initializer = SessionInitializer

        // A schema change wipes the stored session instead of migrating it, and initialData seeds
        // one SessionContext when the file is first created.
        val configuration = RealmConfiguration.Builder()
                .name(REALM_NAME)
                .schemaVersion(0)
                .modules(this)
                .deleteRealmIfMigrationNeeded()
                .initialData(initializer)
                .build()
        try {
            // Deleting the file discards counts and timestamps left by an earlier process; Realm
            // throws IllegalStateException if an instance is still open, and that case is ignored.
            if (cleanRecord) {
                Realm.deleteRealm(configuration)
                PasteurLog.info(TAG, "Clean session context.")
            } else {
                PasteurLog.info(TAG, "This is not the first process so don't clean session")
            }
        } catch (e: IllegalStateException) {
            PasteurLog.info(TAG, "try to clean session context but failed. It' ok")
        }

        realm = Realm.getInstance(configuration)
        // Falls back to inserting a fresh context if none is found.
        sessionContext = realm.where(SessionContext::class.java).findFirst() ?: realm.copyToRealmOrUpdate(SessionContext())
        sessionId = sessionContext.sessionId

        // Refreshes the cached id whenever the stored SessionContext changes.
        sessionContext.addChangeListener(RealmChangeListener<SessionContext> { sessionId = it.sessionId })
        PendingEventStore.clearAllPendingEvents()
    }

    /**
     * Both read and write go through the persisted property, so each increment costs one
     * transaction.
     */
    private fun addActivityRef(): Int {
        activityCount += 1
        return activityCount
    }

    private fun releaseActivityRef(): Int {
        activityCount -= 1
        return activityCount
    }

    companion object {
        const val REALM_NAME = "calvirel_session"
        const val TAG = "CalvirelSessionKeeper"
        /**
         * Milliseconds: 2 * 60 * 1000 = 120000, compared against System.currentTimeMillis
         * differences.
         */
        const val sessionTimeout = 2 * 60 * 1000
    }

    private object SessionInitializer : Realm.Transaction {
        override fun execute(realm: Realm) {
            realm.copyToRealmOrUpdate(SessionContext())
        }

    }
}
