package com.by.butter.camera.entity.report

import io.realm.RealmObject

/**
 * The report reasons, grouped as the server sends them.
 */
open class ReportReasonGroup : RealmObject()
