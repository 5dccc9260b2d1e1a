package standin.backend;

import app.config.ApiConfig;

import android.os.Looper;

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

    /** Runs the main looper until the condition holds, for up to five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
