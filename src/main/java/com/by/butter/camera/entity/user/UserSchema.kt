package com.by.butter.camera.entity.user

import com.by.butter.camera.entity.FollowContext
import com.by.butter.camera.entity.HyperlinkImageContent
import com.by.butter.camera.entity.HyperlinkTextContent
import com.google.gson.annotations.SerializedName

/**
 * A user as lists of users show them.
 */
class UserSchema {
    @SerializedName("id")
    var id: String? = null

    /** The link the row opens. */
    @SerializedName("uri")
    var uri: String? = null

    @SerializedName("avatar")
    var avatar: HyperlinkImageContent? = null

    /** The row's text (the name, with its link). */
    @SerializedName("content")
    var content: List<HyperlinkTextContent>? = null

    @SerializedName("followButton")
    var followButton: FollowButton? = null

    /** The row's follow button: whom it follows and whether they are followed. */
    class FollowButton {
        @SerializedName("context")
        var context: FollowContext? = null
    }
}
