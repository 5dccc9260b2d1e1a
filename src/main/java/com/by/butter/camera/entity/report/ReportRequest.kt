package com.by.butter.camera.entity.report

import com.google.gson.annotations.SerializedName

/**
 * A complaint: what is reported (its id and type, e.g. "image"), where it was seen, and why.
 */
class ReportRequest(
        @SerializedName("targetId")
        val targetId: String?,
        @SerializedName("sourceId")
        val sourceId: String?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("reason")
        val reason: ReportReason?
)
