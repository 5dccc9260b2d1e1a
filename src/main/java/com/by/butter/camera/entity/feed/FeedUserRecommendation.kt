/*
 * A feed item of type recommendedUser, holding only its id beyond the shared Feed fields.
 */
package com.by.butter.camera.entity.feed

import com.google.gson.annotations.SerializedName
import io.realm.annotations.PrimaryKey

open class FeedUserRecommendation : Feed() {
    @PrimaryKey
    @SerializedName("id")
    override var id: String? = null
}
