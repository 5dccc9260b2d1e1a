/*
 * Static wrappers that hand each check to the shared LinkUriChecker instance; isHttpOrHttpsUri
 * accepts a Uri whose scheme is http or https in any letter case, whatever its host.
 */
package app.util2;

import android.net.Uri;

import org.jetbrains.annotations.Nullable;

public final class LinkUriKt {
    public static final boolean isWebBridgeUri(@Nullable Uri uri) {
        return LinkUriChecker.INSTANCE.isWebBridgeUri(uri);
    }

    public static final boolean isCameraUri(@Nullable Uri uri) {
        return LinkUriChecker.INSTANCE.isCameraUri(uri);
    }

    public static final boolean isThirdPartyAppUri(@Nullable Uri uri) {
        return LinkUriChecker.INSTANCE.isThirdPartyAppUri(uri);
    }

    public static final boolean isHttpOrHttpsUri(@Nullable Uri uri) {
        return LinkUriChecker.INSTANCE.isHttpUri(uri) || LinkUriChecker.INSTANCE.isHttpsUri(uri);
    }

}
