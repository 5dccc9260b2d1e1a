package standin.backend;

import app.config.ApiConfig;

import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in for one test class, with the app's API setting pointed at it. */
public final class BackendRule extends ExternalResource {
    private BackendServer server;

    @Override
    protected void before() {
        server = BackendServer.start();
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.url());
    }

    @Override
    protected void after() {
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        server.shutdown();
    }

    public String url() {
        return server.url();
    }

    /** The stand-in's answer to GET path; empty while it has nothing there. */
    public String get(String path) {
        try (InputStream in = new URL(url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Signs in as the seeded mobile account, as the login screen does, and answers its token. */
    public String signInMobile() throws Exception {
        String password = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("butter-mobile-1".getBytes(StandardCharsets.UTF_8))));
        HttpURLConnection post = (HttpURLConnection) new URL(url() + "v4/accounts/me/token/mobile").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("{\"zone\":\"86\",\"mobile\":\"13800138000\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = post.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return body.replaceAll(".*\"accessToken\":\"([^\"]+)\".*", "$1");
        }
    }

    /** Runs the main looper until the condition holds, for up to fifteen seconds (a loaded machine is slow). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
