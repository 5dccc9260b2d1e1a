/*
 * Exposes the template endpoints as a singleton that forwards each TemplateApi call to a Retrofit
 * proxy, plus recommendBitmap, which wraps a bitmap in a PreviewRequest and asks for recommended
 * templates. It follows ArtworkService's preview flow but posts to the recommend-preview route and
 * yields an IntelligentTemplateBatch.
 */
package app.network

import android.graphics.Bitmap
import app.model.PagedResponse
import com.by.butter.camera.entity.DingAssets
import com.by.butter.camera.entity.IntelligentTemplateBatch
import com.by.butter.camera.entity.edit.Template
import com.by.butter.camera.entity.upload.PreviewRequest
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Function
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

object TemplateService : TemplateApi {

    private val api: TemplateApi = ServiceFactory.createService(TemplateApi::class.java)

    fun recommendBitmap(bitmap: Bitmap?): Single<IntelligentTemplateBatch> {
        // Wrapping the bitmap runs on a computation thread, and RecommendSender subscribes to the
        // network call from there.
        return Single.just<Bitmap>(bitmap)
                .map(RecommendRequestMapper)
                .subscribeOn(Schedulers.computation())
                .flatMap(RecommendSender)
    }

    @POST("/v4/templates/recommend/preview")
    override fun previewRecommendTemplates(@Body reqeust: PreviewRequest): Single<IntelligentTemplateBatch> {
        return api.previewRecommendTemplates(reqeust);
    }

    @GET("/v4/templates/{id}/ding")
    override fun getDingAssets(@Path("id") id: String?): Single<DingAssets> {
        return api.getDingAssets(id)
    }

    @GET("/v4/templates/{id}")
    override fun getTemplate(@Path("id") id: String?, @Query("sourceId") sourceId: String?): Single<Template> {
        return api.getTemplate(id, sourceId)
    }

    @GET("/v4/templates")
    override fun searchTemplates(@Query("query") query: String?, @Query("paging") paging: String?): Single<PagedResponse<Template>> {
        return api.searchTemplates(query, paging)
    }

    private object RecommendRequestMapper : Function<Bitmap, PreviewRequest> {
        override fun apply(t: Bitmap): PreviewRequest {
            return PreviewRequest(t)
        }
    }

    private object RecommendSender : Function<PreviewRequest, Single<IntelligentTemplateBatch>> {
        override fun apply(t: PreviewRequest): Single<IntelligentTemplateBatch> {
            return previewRecommendTemplates(t)
        }
    }

}
