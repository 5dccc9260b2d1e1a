package standin.backend;

import app.config.ApiConfig;

import org.junit.rules.ExternalResource;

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
}
