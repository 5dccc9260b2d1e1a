/*
 * Fetches an interactive card from a URL that the caller passes whole at call time; Retrofit
 * resolves it against the base URL when it is relative.
 */
package app.network;

import com.by.butter.camera.entity.feed.FeedInteractiveCard;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface InteractiveCardApi {
    @GET
    @NotNull
    Single<FeedInteractiveCard> getInteractiveCard(@Url @Nullable String url);
}
