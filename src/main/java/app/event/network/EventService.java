package app.event.network;

import android.location.Location;

import app.analytics.event.remote.model.Crumb;
import app.client.TraceGenerator;
import app.data.JsonSupport;
import app.util.crypto.CipherUtils;
import app.util.crypto.HashUtils;
import app.util.location.LocationProvider;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import l.l0;
import l.v1.d.i0;

import n.d0;
import n.x;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Delegates to a generated EventApi and encrypts crumbs before posting them.
 */
@NBSInstrumented
public final class EventService implements EventApi {
    public static final EventService instance = new EventService();
    public static final Gson gson = JsonSupport.INSTANCE.getGson();
    public final EventApi api = ServiceFactory.INSTANCE.create(EventApi.class);

    /**
     * Timestamp, token, trace and body are all derived per call and tied to one key.
     */
    @NotNull
    public final j.a.c_2 postCrumbs(@Nullable String token, @NotNull List<? extends Crumb> crumbs) {
        i0.f(crumbs, "crumbs");
        // Epoch milliseconds as a decimal string; the same string is sent as the timestamp header.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The key depends only on the timestamp and token. A null token adds nothing, so only the
        // timestamp feeds the key.
        byte[] byteKey = HashUtils.INSTANCE.hash(timestamp + (token != null ? token : ""));
        String trace = buildSignature(byteKey);
        // The crumbs are serialised to JSON and encrypted with the same key used for the trace.
        String encrypted = CipherUtils.INSTANCE.encrypt(!(gson instanceof Gson) ? gson.toJson(crumbs) : NBSGsonInstrumentation.toJson(gson, crumbs), byteKey);
        // If encryption yields null, an empty text/plain body is sent.
        String content = encrypted == null ? "" : encrypted;
        d0 body = d0.create(x.b("text/plain"), content);
        // A null token leaves only the scheme prefix and a trailing space.
        String authorization = "Butter " + (token == null ? "" : token);
        i0.a(body, "body");
        return postEvents(authorization, timestamp, trace, body);
    }

    // Encrypts the location-based trace with the request key; falls back to 0,0 without a location.
    private final String buildSignature(byte[] byteKey) {
        Location location = LocationProvider.INSTANCE.getLastLocation();
        l.x coordinates;
        if (location != null) {
            // Double coordinates are narrowed to float before the trace is generated.
            coordinates = l0.a(Float.valueOf((float) location.getLatitude()), Float.valueOf((float) location.getLongitude()));
        } else {
            coordinates = l0.a(Float.valueOf(0.0F), Float.valueOf(0.0F));
        }
        float latitude = ((Number) coordinates.a()).floatValue();
        float longitude = ((Number) coordinates.c()).floatValue();
        String trace = TraceGenerator.INSTANCE.generate(latitude, longitude);
        String signed = CipherUtils.INSTANCE.encrypt(trace, byteKey);
        // A null encryption result becomes an empty trace header.
        return signed == null ? "" : signed;
    }

    @Override
    @POST("/v4/app/events")
    @NotNull
    public j.a.c_2 postEvents(@Header("Authorization") @NotNull String authorization, @Header("X-Butter-Timestamp") @NotNull String timestamp, @Header("X-Butter-Trace") @NotNull String trace, @Body @NotNull d0 crumbs) {
        i0.f(authorization, "authorization");
        i0.f(timestamp, "timestamp");
        i0.f(trace, "trace");
        i0.f(crumbs, "crumbs");
        return api.postEvents(authorization, timestamp, trace, crumbs);
    }
}
