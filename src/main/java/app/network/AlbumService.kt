/*
 * Declares album routes: an album by id, and pages of its feed images fetched from a
 * caller-supplied URL that replaces the relative path.
 */
package app.network

import app.model.PagedResponse
import com.by.butter.camera.entity.Album
import com.by.butter.camera.entity.feed.Feed
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface AlbumService {

    /**
     * With no leading slash Retrofit appends this to the base URL's path; a null paging is left
     * out of the query.
     */
    @GET("v4/albums/{id}")
    fun getAlbum(@Path("id") id: String, @Query("paging") paging: String? = null): Single<Album>

    @GET
    fun getAlbumImage(@Url url: String, @Query("paging") paging: String? = null): Single<PagedResponse<Feed>>

}
