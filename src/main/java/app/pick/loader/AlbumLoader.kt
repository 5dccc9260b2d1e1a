package app.pick.loader

import android.content.Context
import app.media.Bucket
import app.media.MediaStoreHelper
import com.by.butter.camera.gallery.media.MediaWrapper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The media of one local folder (or of all of them) as MediaStore holds it, in one load.
 * mediaType 0 means images only, 1 videos only, 2 both.
 */
class AlbumLoader(context: Context, private val mediaType: Int) : MediaLoader() {

    private val context = context.applicationContext

    var albumId: String = Bucket.ID_ALL

    private var loading: Disposable? = null

    /** Drops a load still running, so its result never arrives. */
    fun reset() {
        loading?.dispose()
        loading = null
    }

    override fun load(callback: Callback) {
        reset()
        val bucketId = if (albumId == Bucket.ID_ALL) null else albumId
        loading = Single.fromCallable { MediaStoreHelper.queryMedia(context, mediaType, bucketId) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list: List<MediaWrapper> -> callback.onLoaded(list) }, { callback.onError() })
    }

    override fun hasMore(): Boolean = false
}
