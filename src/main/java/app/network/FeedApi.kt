/*
 * Fetches an album through an AlbumService built on first use; paging is passed through unchanged,
 * null included.
 */
package app.network

import com.by.butter.camera.entity.Album
import io.reactivex.Single

/** The album calls of [AlbumService]. */
object FeedApi {
    val albumService: AlbumService by lazy { ServiceFactory.createService(AlbumService::class.java) }

    fun fetchAlbum(id: String, paging: String?): Single<Album> = albumService.getAlbum(id, paging)
}
