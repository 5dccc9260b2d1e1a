package app.model

import app.camera.main.core.net.model.FeedPageInfo
import com.google.gson.annotations.SerializedName

/**
 * One page of a list the backend serves page by page, with where the page sits.
 */
class PagedResponse<T> {
    @SerializedName("data")
    var data: List<T>? = null

    @SerializedName("pageInfo")
    var pageInfo: FeedPageInfo? = null
}
