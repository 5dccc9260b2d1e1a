package com.by.butter.camera.entity.feed

import com.by.butter.camera.entity.HyperlinkImageContent
import com.google.gson.annotations.SerializedName
import io.realm.annotations.PrimaryKey

open class FeedBanner : Feed() {
    @PrimaryKey
    @SerializedName("id")
    override var id: String? = null

    /** The banner's pages. */
    @SerializedName("banners")
    var banners: List<HyperlinkImageContent>? = null

    /** Whether the pages can be swiped round in a loop. */
    @SerializedName("loopEnabled")
    var loopEnabled: Boolean = false
}
