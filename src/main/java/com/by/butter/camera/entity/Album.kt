package com.by.butter.camera.entity

import com.google.gson.annotations.SerializedName

/**
 * An album page (GET /v4/albums/{id}): its title, the feed tabs it lists, the tab selected at
 * first, its camera button and its share targets.
 */
class Album {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("tabs")
    var tabs: List<Tab> = emptyList()

    @SerializedName("selectedTabIndex")
    var selectedTabIndex: Int = 0

    @SerializedName("cameraButtonUri")
    var cameraButtonUri: String? = null

    /** The tab that a picture taken from this album's camera button goes into; -1 for none. */
    @SerializedName("insertIndex")
    var insertIndex: Int = -1

    @SerializedName("shareInfos")
    var shareInfos: List<ShareInfo> = emptyList()

    /** One feed tab: its name, the address of its items and how many columns it shows. */
    class Tab {
        @SerializedName("title")
        var title: String? = null

        @SerializedName("uri")
        var uri: String? = null

        @SerializedName("columnCount")
        var columnCount: Int = 1
    }
}
