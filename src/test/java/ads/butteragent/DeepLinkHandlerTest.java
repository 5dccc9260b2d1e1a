/*
 * Drives an ad's click handling under Robolectric against the BackendRule server and checks which
 * of two outcomes a click takes. The click helper builds a DeepLinkHandler bound to the
 * application context. The test clicks one campaign ad twice: first with no app able to take its
 * deep link, then after an activity for the photolab scheme has been registered. It then polls the
 * backend's tracking counters for the click and deep-link URLs.
 */
package ads.butteragent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import app.ad.AdRegistryTest;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /**
     * Each call builds a fresh handler that reports the ad's id as its landing URL, so no handler
     * state carries from one click to the next; setAdInfo is called before handleClick on every
     * click.
     */
    private static void click(ButterAd ad) {
        DeepLinkHandler handler = new DeepLinkHandler() {
            @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
            @Override public String getLandingUrl() { return ad.getId(); }
        };
        handler.setAdInfo(ad);
        handler.handleClick();
    }

    /** The deep link when an installed app takes it, else the target: an .apk target is downloaded. */
    @Test
    public void opensTheDeepLinkWhenAnAppTakesItElseDownloadsTheApkTarget() throws InterruptedException, PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ButterAd ad = CampaignService.INSTANCE.getCampaign("album-ad-1").blockingGet();

        // No activity claims the photolab scheme yet, so the click falls back to the target: one
        // download request is queued and no activity is started.
        click(ad);
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        ComponentName photoLab = new ComponentName("com.example.photolab", "com.example.photolab.Main");
        IntentFilter opens = new IntentFilter(Intent.ACTION_VIEW);
        opens.addCategory(Intent.CATEGORY_DEFAULT);
        opens.addDataScheme("photolab");
        // From here the shadow package manager resolves a VIEW intent with the photolab scheme and
        // the default category to this activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(photoLab);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(photoLab, opens);
        // The second click opens the deep link; the download count stays at 1, so this click
        // queues no new download.
        click(ad);
        assertEquals("photolab://open", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // Tracking hits reach the backend asynchronously, so the test waits for both counters;
        // after the two clicks each URL has been hit exactly once.
        BackendRule.await(() -> AdRegistryTest.tracked(backend.url(), "album-ad-1-click") == 1 && AdRegistryTest.tracked(backend.url(), "album-ad-1-deeplink") == 1);
        assertEquals(1, AdRegistryTest.tracked(backend.url(), "album-ad-1-click"));
        assertEquals(1, AdRegistryTest.tracked(backend.url(), "album-ad-1-deeplink"));
    }
}
