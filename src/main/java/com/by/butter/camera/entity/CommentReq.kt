package com.by.butter.camera.entity

import com.google.gson.annotations.SerializedName

/** The body that posts a comment. */
class CommentReq(
        @SerializedName("content")
        val content: String?
)
