/*
 * Exposes the artwork endpoints as a singleton that forwards each ArtworkApi call to a
 * Retrofit-generated proxy, plus previewBitmap, which wraps a bitmap in a preview request and
 * sends it. The proxy is created the first time the object is touched, and that also builds the
 * shared Retrofit client if nothing else has.
 */
package app.network

import android.graphics.Bitmap
import com.by.butter.camera.entity.artwork.ArtworkTemplateInfo
import com.by.butter.camera.entity.artwork.MissingPrivilege
import com.by.butter.camera.entity.edit.Template
import com.by.butter.camera.entity.feed.FeedImage
import com.by.butter.camera.entity.upload.PreviewRequest
import com.by.butter.camera.entity.upload.PreviewResponse
import com.by.butter.camera.entity.upload.UploadMetaInfo
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Function
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

object ArtworkService : ArtworkApi {

    private val api: ArtworkApi = ServiceFactory.createService(ArtworkApi::class.java)

    // Builds a preview request from the bitmap and sends it.
    fun previewBitmap(bitmap: Bitmap?): Single<PreviewResponse> {
        // The request is built on a computation thread; flatMap then subscribes to previewArtwork
        // from that thread, and with the synchronous RxJava 2 call adapter the upload runs there
        // too.
        return Single.just<Bitmap>(bitmap)
                .map(PreviewRequestMapper)
                .subscribeOn(Schedulers.computation())
                .flatMap(PreviewSender)
    }

    @POST("/v4/artworks/preview")
    override fun previewArtwork(@Body request: PreviewRequest?): Single<PreviewResponse> {
        return api.previewArtwork(request)
    }

    @POST("/v4/artworks")
    override fun uploadArtwork(@Body info: UploadMetaInfo): Single<FeedImage> {
        return api.uploadArtwork(info)
    }

    @POST("/v4/artworks/{id}/template")
    override fun applyTemplate(@Path("id") id: String?): Single<Template> {
        return api.applyTemplate(id)
    }

    @GET("/v4/artworks/{id}/template/missed-privilege")
    override fun getMissingPrivilege(@Path("id") id: String?, @Query("source") source: String?): Single<MissingPrivilege> {
        return api.getMissingPrivilege(id, source)
    }

    @POST("/v4/artworks/{id}")
    override fun updateArtwork(@Path("id") id: String?): Single<FeedImage> {
        return api.updateArtwork(id)
    }

    @GET("/v4/artworks/{id}/template/info")
    override fun getTemplateInfo(@Path("id") id: String?, @Query("source") source: String?): Single<ArtworkTemplateInfo> {
        return api.getTemplateInfo(id, source)
    }

    /**
     * PreviewSender calls back into this object's previewArtwork, so the bitmap path and direct
     * calls take the same route.
     */
    private object PreviewRequestMapper : Function<Bitmap, PreviewRequest> {
        override fun apply(t: Bitmap): PreviewRequest {
            return PreviewRequest(t)
        }
    }

    private object PreviewSender : Function<PreviewRequest, Single<PreviewResponse>> {
        override fun apply(t: PreviewRequest): Single<PreviewResponse> {
            return previewArtwork(t)
        }
    }

}
