/*
 * Classifies Android Uri values by comparing their scheme and, for some checks, their host against
 * fixed constants. Each public check goes through matchUri, where a null scheme or host argument
 * matches anything and a null Uri never matches. The bridge and camera checks compare
 * case-sensitively, while the http, https and app-scheme checks ignore case. The one shared
 * INSTANCE holds no mutable state.
 */
package app.util2;

import android.net.Uri;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

public final class LinkUriChecker {
    public static final LinkUriChecker INSTANCE = new LinkUriChecker();
    public static final String[] KNOWN_APP_SCHEMES =
            {"weixin", "tbopen", "openapp.jdmobile", "market"};
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";
    public static final String SCHEME_BUTTER_BRIDGING = "butter-bridging";
    public static final String SCHEME_BUTTER = "butter";
    public static final String HOST_WEB = "web";
    public static final String HOST_CAMERA = "camera";

    private boolean matchUri(
            boolean ignoreCase,
            @Nullable Uri uri,
            @Nullable String scheme,
            @Nullable String host) {
        if (uri == null) {
            return false;
        }

        // Kotlin's equals with ignoreCase treats two nulls as equal, but every caller here passes
        // a non-null scheme, so a Uri without a scheme fails this test.
        boolean matchScheme = scheme == null || StringsKt.equals(scheme, uri.getScheme(), ignoreCase);
        boolean matchHost = host == null || StringsKt.equals(host, uri.getHost(), ignoreCase);
        return matchScheme && matchHost;
    }

    public final boolean isWebBridgeUri(@Nullable Uri uri) {
        return matchUri(false, uri, SCHEME_BUTTER_BRIDGING, HOST_WEB);
    }

    public final boolean isCameraUri(@Nullable Uri uri) {
        return matchUri(false, uri, SCHEME_BUTTER, HOST_CAMERA);
    }

    public final boolean isHttpUri(@Nullable Uri uri) {
        return matchUri(true, uri, SCHEME_HTTP, null);
    }

    public final boolean isHttpsUri(@Nullable Uri uri) {
        return matchUri(true, uri, SCHEME_HTTPS, null);
    }

    public final boolean isThirdPartyAppUri(@Nullable Uri uri) {
        boolean result = false;
        for (String scheme : KNOWN_APP_SCHEMES) {
            if (matchUri(true, uri, scheme, null)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
