package com.by.butter.camera.entity.report

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/**
 * A reason the user may give when reporting content.
 */
open class ReportReason : RealmObject() {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("content")
    var content: String? = null

    companion object {
        /** A reason the user typed, with no id of the server's. */
        @JvmStatic
        fun createCustomReason(content: String?): ReportReason = ReportReason().also { it.content = content }
    }
}
