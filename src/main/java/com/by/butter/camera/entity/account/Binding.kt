package com.by.butter.camera.entity.account

import com.google.gson.annotations.SerializedName

/**
 * One sign-in channel bound to the current account ("weibo", "qq", "email", "mobile", "facebook",
 * "wechat") and the user name it is bound under.
 */
class Binding {
    @SerializedName("type")
    var type: String? = null

    @SerializedName("userName")
    var userName: String? = null
}
