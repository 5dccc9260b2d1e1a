package app.event.network;

import n.d0;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface EventApi {
    /**
     * Takes a body that is already encrypted; authorization, timestamp and trace all travel as
     * headers.
     */
    @POST("/v4/app/events")
    @NotNull
    j.a.c_2 postEvents(@Header("Authorization") @NotNull String authorization, @Header("X-Butter-Timestamp") @NotNull String timestamp, @Header("X-Butter-Trace") @NotNull String trace, @Body @NotNull d0 body);
}
