/*
 * Checks LinkUriChecker's scheme tests: the app schemes match only in their exact lower-case form
 * and need the right host, http and https match in any case but stay distinct from each other,
 * third-party app schemes match case-insensitively, and a null Uri is rejected rather than thrown
 * on.
 */
package app.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkUriCheckerTest {
    private final LinkUriChecker checker = LinkUriChecker.INSTANCE;

    @Test
    public void appSchemesMatchExactlyAndWebSchemesIgnoreCase() {
        assertTrue(checker.isCameraUri(Uri.parse("butter://camera?x=1")));
        // The same link in upper case is rejected, and the camera scheme with host "web" is
        // rejected as well.
        assertFalse(checker.isCameraUri(Uri.parse("BUTTER://camera")));
        assertFalse(checker.isCameraUri(Uri.parse("butter://web")));
        assertTrue(checker.isWebBridgeUri(Uri.parse("butter-bridging://web/page")));

        assertTrue(checker.isHttpUri(Uri.parse("HTTP://any.host/path")));
        assertFalse(checker.isHttpUri(Uri.parse("https://any.host")));
        assertTrue(checker.isHttpsUri(Uri.parse("https://any.host")));

        assertTrue(checker.isThirdPartyAppUri(Uri.parse("Weixin://dl/business")));
        // A plain http link is not a third-party app link.
        assertFalse(checker.isThirdPartyAppUri(Uri.parse("http://market")));
        assertFalse(checker.isCameraUri(null));
    }
}
