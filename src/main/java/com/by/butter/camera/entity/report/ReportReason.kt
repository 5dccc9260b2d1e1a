package com.by.butter.camera.entity.report

import io.realm.RealmObject

/**
 * A reason the user may give when reporting content.
 */
open class ReportReason : RealmObject()
