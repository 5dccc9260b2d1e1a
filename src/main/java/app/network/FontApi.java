/*
 * Fetches one font by id; because the path has no leading slash, Retrofit resolves it against the
 * base URL's path.
 */
package app.network;

import com.by.butter.camera.entity.privilege.Font;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface FontApi {
    @GET("v4/privileges/fonts/{id}")
    @NotNull
    Single<Font> getFont(@Path("id") @Nullable String id);
}
