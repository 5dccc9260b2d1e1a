package com.by.butter.camera.entity.user

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/**
 * An icon shown beside a user name.
 */
open class UserIcon : RealmObject() {

    @SerializedName("id")
    var id: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("uri")
    var uri: String? = null
}
