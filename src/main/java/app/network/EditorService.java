/*
 * Retrofit contract for the editor data that EditorApi delegates to. Each annotated method becomes
 * a GET under /v4/editor, and its Single emits the parsed body, or the request's error, once
 * subscribed.
 */
package app.network;

import com.by.butter.camera.entity.TemplateName;
import com.by.butter.camera.entity.bubble.Bubble;
import com.by.butter.camera.entity.edit.Template;
import com.by.butter.camera.entity.privilege.SoundCategory;

import app.model.PagedResponse;

import io.reactivex.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EditorService {
    @GET("/v4/editor/artwork/bubbles")
    @NotNull
    Single<List<Bubble>> getBubbles();

    @GET("/v4/editor/artwork/dingable-templates")
    @NotNull
    Single<List<TemplateName>> getTemplateNames();

    @GET("/v4/editor/artwork/dingable-templates/default")
    @NotNull
    Single<List<Template>> getDefaultTemplates();

    /**
     * The {id} segment and the paging query are filled from the arguments, and Retrofit omits
     * paging from the URL when it is null.
     */
    @GET("/v4/editor/artwork/dingable-templates/{id}")
    @NotNull
    Single<PagedResponse<Template>> getDingableTemplate(
            @Path("id") @Nullable String category,
            @Query("paging") @Nullable String paging
    );

    @GET("/v4/editor/sound/categories")
    @NotNull
    Single<List<SoundCategory>> getSoundCategories();

    @GET("/v4/editor/snapshot/bubbles")
    @NotNull
    Single<List<Bubble>> getSnapshotBubbles();
}
