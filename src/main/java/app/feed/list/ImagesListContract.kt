package app.feed.list

import app.config.Callback
import app.config.Startable
import app.feed.request.FeedRequestContext

/** A page listing the images of one source (e.g. the user's likes), a page at a time. */
interface ImagesListContract {

    interface Presenter : Startable {
        /** The first page again when [refresh], else the page after the last one loaded. */
        fun loadData(refresh: Boolean)
    }

    interface ListView : Callback<Presenter> {
        fun setLoading(loading: Boolean)

        fun setHasMore(hasMore: Boolean)

        fun isViewActive(): Boolean

        fun setRefreshing(refreshing: Boolean)

        fun updateTitle(src: String, count: Int)

        fun bindFeedList(requestContext: FeedRequestContext)
    }
}
