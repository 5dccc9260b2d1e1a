/*
 * Uploads analytics events. postCrumbs serializes the events to JSON with the shared Gson and
 * derives a per-request key by hashing the current millisecond timestamp together with the token.
 * It encrypts both the body and a location-based trace with that key, then posts them. The request
 * goes through the class's own postEvents, which checks its arguments and delegates to the
 * generated Retrofit client.
 */
package app.event.network;

import android.location.Location;

import app.base.lib.core.data.calvirel.model.CrumbEvent;
import app.client.TraceGenerator;
import app.config.ApiConfig;
import app.network.ServiceFactory;
import app.util.crypto.CipherUtils;
import app.util.crypto.HashUtils;
import app.tracking.LocationTracker;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import io.reactivex.Completable;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

@NBSInstrumented
public final class EventService implements EventApi {
    public static final EventService instance = new EventService();
    public static final Gson gson = ApiConfig.GsonHolder.getGson();
    /**
     * Built by ServiceFactory when the single instance is constructed; the class implements
     * EventApi only to forward each call to this object.
     */
    public final EventApi api = ServiceFactory.INSTANCE.createService(EventApi.class);

    @NotNull
    public final Completable postCrumbs(@Nullable String token, @NotNull List<? extends CrumbEvent> crumbs) {
        Intrinsics.checkNotNullParameter(crumbs, "crumbs");
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The token is appended to the timestamp before hashing: timestamp T with token K hashes T
        // followed by K, and a null token hashes T alone. The same key then encrypts both the
        // trace and the body.
        byte[] byteKey = HashUtils.INSTANCE.hash(timestamp + (token != null ? token : ""));
        String trace = buildSignature(byteKey);
        String encrypted = CipherUtils.INSTANCE.encrypt(!(gson instanceof Gson) ? gson.toJson(crumbs) : NBSGsonInstrumentation.toJson(gson, crumbs), byteKey);
        // A null encryption result becomes an empty plain-text body instead of failing the
        // request.
        String content = encrypted == null ? "" : encrypted;
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), content);
        // With a null token, the header is just the scheme word followed by a space.
        String authorization = "Butter " + (token == null ? "" : token);
        Intrinsics.checkNotNullExpressionValue(body, "body");
        return postEvents(authorization, timestamp, trace, body);
    }

    // Encrypts the location-based trace with the request key; falls back to 0,0 without a location.
    private final String buildSignature(byte[] byteKey) {
        Location location = LocationTracker.INSTANCE.getLocation();
        Pair<Float, Float> coordinates;
        if (location != null) {
            // The coordinates are narrowed from double to float before the trace is generated.
            coordinates = TuplesKt.to(Float.valueOf((float) location.getLatitude()), Float.valueOf((float) location.getLongitude()));
        } else {
            coordinates = TuplesKt.to(Float.valueOf(0.0F), Float.valueOf(0.0F));
        }
        float latitude = ((Number) coordinates.getFirst()).floatValue();
        float longitude = ((Number) coordinates.getSecond()).floatValue();
        String trace = TraceGenerator.INSTANCE.generate(latitude, longitude);
        String signed = CipherUtils.INSTANCE.encrypt(trace, byteKey);
        // A null ciphertext gives an empty trace header value.
        return signed == null ? "" : signed;
    }

    @Override
    @POST("/v4/app/events")
    @NotNull
    public Completable postEvents(@Header("Authorization") @NotNull String authorization, @Header("X-Butter-Timestamp") @NotNull String timestamp, @Header("X-Butter-Trace") @NotNull String trace, @Body @NotNull RequestBody crumbs) {
        Intrinsics.checkNotNullParameter(authorization, "authorization");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        Intrinsics.checkNotNullParameter(trace, "trace");
        Intrinsics.checkNotNullParameter(crumbs, "crumbs");
        return api.postEvents(authorization, timestamp, trace, crumbs);
    }
}
