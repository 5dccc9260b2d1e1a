package app.pick.loader

import android.content.Context
import app.network.UserApi
import com.by.butter.camera.entity.feed.FeedImage
import com.by.butter.camera.gallery.media.MediaWrapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The signed-in user's own artworks from the backend, page by page, as media to pick: those of
 * acceptTypes ("image", "livephoto", "video"). In append mode a page adds to the pages before it.
 */
class OnlineLoader(context: Context, private val acceptTypes: Array<String>) : MediaLoader() {

    /** Where the next page starts; null before the first page and after the last. */
    var cursor: String? = null
        private set

    var appendMode = false

    private var loaded = false
    private val media = mutableListOf<MediaWrapper>()
    private var loading: Disposable? = null

    override fun load(callback: Callback) {
        if (!appendMode) {
            cursor = null
            loaded = false
            media.clear()
        }
        loading?.dispose()
        loading = UserApi.INSTANCE.getMyArtworks(null, cursor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ page ->
                    loaded = true
                    cursor = page.pageInfo?.lastId
                    page.data?.filterIsInstance<FeedImage>()?.forEach { image ->
                        val type = if (image.hasVideo()) 1 else 0
                        val url = if (type == 1) image.video?.url else image.pictureSet?.standardUrl
                        if (url != null && acceptTypes.contains(if (type == 1) "video" else "image")) {
                            media.add(MediaWrapper(image.id, url, url, type, 0, 0, 0, 0))
                        }
                    }
                    callback.onLoaded(ArrayList(media))
                }, { callback.onError() })
    }

    override fun hasMore(): Boolean = !loaded || cursor != null
}
