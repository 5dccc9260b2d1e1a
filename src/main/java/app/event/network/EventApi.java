/*
 * Declares the single Retrofit call that posts a batch of events: three request headers carry the
 * authorization, a timestamp and a trace, and the body is sent as given, with completion only and
 * no payload back.
 */
package app.event.network;

import io.reactivex.Completable;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface EventApi {
    @POST("/v4/app/events")
    @NotNull
    Completable postEvents(@Header("Authorization") @NotNull String authorization, @Header("X-Butter-Timestamp") @NotNull String timestamp, @Header("X-Butter-Trace") @NotNull String trace, @Body @NotNull RequestBody body);
}
