package app.camera.main.core.net.model

import com.google.gson.annotations.SerializedName

/**
 * Where a page of a feed sits, as the backend sends it with the page: what asked for it and which
 * page it is.
 */
class FeedPageInfo {
    @SerializedName("referrer")
    var referrer: String? = null

    @SerializedName("parentId")
    var parentId: String? = null

    @SerializedName("pageIndex")
    var pageIndex: Int = 0

    @SerializedName("lastId")
    var lastId: String? = null
}
