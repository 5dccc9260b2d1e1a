package app.feed.list

import android.os.Handler
import android.os.Looper
import app.feed.request.FeedRequestContext
import app.feed.request.FeedRequestHelper
import app.feed.request.FeedRequestKeys

/**
 * Lists the images of [source] ("likes": the images the user liked) in [view]: binds the view to
 * the source's stored request context, fetches its first page on start and each next page on
 * [loadData], while the backend's page info names one after it.
 */
class ImagesListPresenter(
        private val view: ImagesListContract.ListView,
        private val source: String
) : ImagesListContract.Presenter {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val sourceKey = FeedRequestKeys.likedKey()
    private var loading = false
    private var hasMore = true
    private var started = false

    override fun start() {
        started = true
        view.bindFeedList(FeedRequestContext.findOrCreateDefault(sourceKey))
        loadData(true)
    }

    override fun stop() {
        started = false
    }

    override fun loadData(refresh: Boolean) {
        if (loading || (!refresh && !hasMore)) {
            return
        }
        loading = true
        view.setLoading(true)
        view.setRefreshing(refresh)
        FeedRequestHelper.requestLiked(refresh, true) { success, requestContext ->
            // The request answers on the realm's thread; the view is updated on the main one.
            val nextPage = requestContext?.referrer
            val count = requestContext?.imageList?.size ?: 0
            mainHandler.post { onLoaded(success, nextPage, count) }
        }
    }

    private fun onLoaded(success: Boolean, nextPage: String?, count: Int) {
        loading = false
        if (!started || !view.isViewActive()) {
            return
        }
        hasMore = success && nextPage != null
        view.setLoading(false)
        view.setRefreshing(false)
        view.setHasMore(hasMore)
        view.updateTitle(source, count)
    }
}
