package com.by.butter.camera.entity.report

import app.net.api.ReportApi
import app.storage.realm.CacheRecord
import io.reactivex.Single
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The report reasons, grouped as the server sends them.
 */
open class ReportReasonGroup : RealmObject(), CacheRecord {
    /** The kind of content the reasons are for. */
    @PrimaryKey
    var type: String = "artwork"

    var reasons: RealmList<ReportReason> = RealmList()

    override fun getObservable(revision: Int): Single<out CacheRecord> =
            ReportApi.getReasons(type).map { list -> ReportReasonGroup().also { it.type = type; it.reasons.addAll(list) } }
}
