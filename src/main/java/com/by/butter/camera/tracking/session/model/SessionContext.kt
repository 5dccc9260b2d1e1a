package com.by.butter.camera.tracking.session.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The one stored row of CalvirelSessionKeeper: the current session id, the number of started
 * activities and the time the app was last left, kept so they outlive the process.
 */
open class SessionContext : RealmObject() {
    @PrimaryKey
    var id: Int = 0
    var activityCount: Int = 0
    var lastActiveTime: Long = 0
    var sessionId: String = ""
}
