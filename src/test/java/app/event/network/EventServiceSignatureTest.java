/*
 * Checks how EventService seals the crumbs it posts. keptPosts reads back what the BackendRule
 * server recorded, header finds a header by name, and open reverses the sealing. The test posts
 * one crumb with a token and opens both the body and the trace header with the key text of the
 * timestamp followed by the token. The helpers are public and static, and other tests reuse them.
 */
package app.event.network;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import app.base.lib.core.data.calvirel.model.CrumbEvent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class EventServiceSignatureTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** The posts the backend stand-in keeps at /v4/app/events. */
    public static JsonArray keptPosts(String backendUrl) throws Exception {
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(backendUrl + "v4/app/events").build()).execute()) {
            // An unsuccessful response reads as no posts, so callers that poll simply keep
            // waiting.
            return response.isSuccessful() ? JsonParser.parseString(response.body().string()).getAsJsonArray() : new JsonArray();
        }
    }

    public static String header(JsonObject post, String name) {
        // Header names are compared ignoring case, as HTTP header names are; the method returns
        // null when the header is absent.
        for (Map.Entry<String, JsonElement> e : post.getAsJsonObject("headers").entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue().getAsString();
        }
        return null;
    }

    /** Opens an AES-CBC text sealed as Base64 of IV + cipher text under the SHA-256 of keyText. */
    public static String open(String sealedText, String keyText) throws Exception {
        // SHA-256 gives 32 bytes, so the key is used for AES-256.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
        byte[] sealed = Base64.decode(sealedText, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The first 16 bytes, one AES block, are the IV; the cipher text starts at offset 16.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(sealed, 16)));
        return new String(cipher.doFinal(sealed, 16, sealed.length - 16), StandardCharsets.UTF_8);
    }

    @Test
    public void bodyAndTraceAreSealedWithTheKeyOfTimestampAndToken() throws Exception {
        CrumbEvent crumb = new CrumbEvent();
        crumb.setName("open_camera");
        EventService.instance.postCrumbs("token-1", List.of(crumb)).blockingAwait();

        JsonObject post = keptPosts(backend.url()).get(0).getAsJsonObject();
        assertEquals("Butter token-1", header(post, "Authorization"));
        // The key text is the timestamp header with the token appended and no separator.
        String keyText = header(post, "X-Butter-Timestamp") + "token-1";
        assertEquals(EventService.gson.toJson(List.of(crumb)), open(post.get("body").getAsString(), keyText));
        // The trace header is sealed with the same key as the body.
        assertEquals("no location: the trace of 0,0", "0.0,0.0", open(header(post, "X-Butter-Trace"), keyText));
    }
}
