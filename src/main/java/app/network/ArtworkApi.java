/*
 * Declares Retrofit endpoints for one artwork: fetching its template info and missing privileges,
 * applying its template, previewing it, uploading it and updating it. Each method returns a Single
 * that sends its request when subscribed and emits either the parsed body or an error. The id
 * arguments are written into the {id} path segment. The source values become a query parameter,
 * which Retrofit leaves out when the value is null.
 */
package app.network;

import com.by.butter.camera.entity.artwork.ArtworkTemplateInfo;
import com.by.butter.camera.entity.artwork.MissingPrivilege;
import com.by.butter.camera.entity.edit.Template;
import com.by.butter.camera.entity.feed.FeedImage;
import com.by.butter.camera.entity.upload.PreviewRequest;
import com.by.butter.camera.entity.upload.PreviewResponse;
import com.by.butter.camera.entity.upload.UploadMetaInfo;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ArtworkApi {
    @GET("/v4/artworks/{id}/template/info")
    @NotNull
    Single<ArtworkTemplateInfo> getTemplateInfo(
            @Path("id") @Nullable String artworkId,
            @Query("source") @Nullable String inApp
    );

    @GET("/v4/artworks/{id}/template/missed-privilege")
    @NotNull
    Single<MissingPrivilege> getMissingPrivilege(
            @Path("id") @Nullable String artworkId,
            @Query("source") @Nullable String inApp
    );

    /**
     * Uses POST with only the id in the path and no body, and parses the response as a Template.
     */
    @POST("/v4/artworks/{id}/template")
    @NotNull
    Single<Template> applyTemplate(
            @Path("id") @Nullable String artworkId
    );

    @NotNull
    @POST("/v4/artworks/preview")
    Single<PreviewResponse> previewArtwork(
            @Body @Nullable PreviewRequest previewRequest
    );

    @NotNull
    @POST("/v4/artworks")
    Single<FeedImage> uploadArtwork(
            @Body @NotNull UploadMetaInfo uploadMetaInfo
    );

    @NotNull
    @POST("/v4/artworks/{id}")
    Single<FeedImage> updateArtwork(
            @Path("id") @Nullable String artworkId
    );
}
