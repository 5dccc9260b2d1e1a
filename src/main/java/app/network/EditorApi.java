/*
 * Singleton entry point for the editor's catalogue requests: bubbles, snapshot bubbles, sound
 * categories and dingable templates. Each method hands its arguments unchanged to the
 * EditorService created by ServiceFactory and returns that service's Single. Nothing is fetched
 * until a caller subscribes.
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

public final class EditorApi implements EditorService {
    public static final EditorApi INSTANCE = new EditorApi();
    /**
     * This is created during class initialization through INSTANCE, so ServiceFactory must not depend
     * on EditorApi while initializing.
     */
    public final EditorService service = ServiceFactory.INSTANCE.createService(EditorService.class);

    @Override
    @GET("/v4/editor/artwork/bubbles")
    @NotNull
    public Single<List<Bubble>> getBubbles() {
        return service.getBubbles();
    }

    /**
     * The category fills the {id} path segment and paging goes into the query. For example, the
     * category "default" yields /v4/editor/artwork/dingable-templates/default, which is the path
     * getDefaultTemplates uses, but here the body is parsed as a paged response.
     */
    @Override
    @GET("/v4/editor/artwork/dingable-templates/{id}")
    @NotNull
    public Single<PagedResponse<Template>> getDingableTemplate(@Path("id") @Nullable String category, @Query("paging") @Nullable String paging) {
        return service.getDingableTemplate(category, paging);
    }

    @Override
    @GET("/v4/editor/sound/categories")
    @NotNull
    public Single<List<SoundCategory>> getSoundCategories() {
        return service.getSoundCategories();
    }

    /**
     * Requests the bare dingable-templates path, which getDingableTemplate extends with one more
     * path segment.
     */
    @Override
    @GET("/v4/editor/artwork/dingable-templates")
    @NotNull
    public Single<List<TemplateName>> getTemplateNames() {
        return service.getTemplateNames();
    }

    @Override
    @GET("/v4/editor/artwork/dingable-templates/default")
    @NotNull
    public Single<List<Template>> getDefaultTemplates() {
        return service.getDefaultTemplates();
    }

    @Override
    @GET("/v4/editor/snapshot/bubbles")
    @NotNull
    public Single<List<Bubble>> getSnapshotBubbles() {
        return service.getSnapshotBubbles();
    }
}
