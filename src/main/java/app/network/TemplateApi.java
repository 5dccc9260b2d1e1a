/*
 * Retrofit endpoints for templates: a template's ding assets, a single template, paged search, and
 * recommended templates previewed from a request body. Each call returns a Single that sends the
 * request on subscription and emits the parsed body.
 */
package app.network;

import com.by.butter.camera.entity.DingAssets;
import com.by.butter.camera.entity.IntelligentTemplateBatch;
import com.by.butter.camera.entity.edit.Template;
import com.by.butter.camera.entity.upload.PreviewRequest;

import app.model.PagedResponse;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TemplateApi {

    @GET("/v4/templates/{id}/ding")
    @NotNull
    Single<DingAssets> getDingAssets(
            @Path("id") @Nullable String id
    );

    /**
     * The id fills the path, and sourceId is sent as a query parameter only when it is non-null.
     */
    @GET("/v4/templates/{id}")
    @NotNull
    Single<Template> getTemplate(
            @Path("id") @Nullable String id,
            @Query("sourceId") @Nullable String sourceId
    );

    /**
     * Templates matching the query, a page at a time: a null paging asks for the first page.
     */
    @GET("/v4/templates")
    @NotNull
    Single<PagedResponse<Template>> searchTemplates(
            @Query("query") @Nullable String query,
            @Query("paging") @Nullable String paging
    );

    /**
     * The PreviewRequest is serialized as the POST body; it is the same request type that
     * ArtworkApi.previewArtwork sends.
     */
    @NotNull
    @POST("/v4/templates/recommend/preview")
    Single<IntelligentTemplateBatch> previewRecommendTemplates(
            @Body @NotNull PreviewRequest previewRequest
    );
}
