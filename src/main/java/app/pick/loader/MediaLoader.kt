package app.pick.loader

import com.by.butter.camera.gallery.media.MediaWrapper

/**
 * Loads the media one album shows, page by page where the album has pages.
 */
abstract class MediaLoader {

    interface Callback {
        fun onLoaded(mediaWrappers: List<MediaWrapper>)

        fun onError()
    }

    /** Loads the (next) page; the callback runs on the main thread. */
    abstract fun load(callback: Callback)

    /** Whether a further page is there to load. */
    abstract fun hasMore(): Boolean
}
