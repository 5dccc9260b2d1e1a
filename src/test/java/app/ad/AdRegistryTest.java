/*
 * Tests how AdRegistry falls back across the ad schemas of a configuration revision, against the
 * BackendRule server. registryOf loads the schemas of one revision into a fresh registry. Each
 * test's callback reacts to a failed schema by calling the registry's show method again, and the
 * test waits for the view or reward that the later schema produces. tracked is public so other
 * tests can read how often a tracking URL was hit.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.by.butter.camera.R;
import com.by.butter.camera.campaign.widget.LocalAlbumAdView;
import com.by.butter.camera.entity.config.app.CampaignSchemasConfig;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonParser;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class AdRegistryTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** How often the backend stand-in at backendUrl was asked for the tracking URL named key. */
    public static int tracked(String backendUrl, String key) {
        // Reads the count as a JSON integer from the backend's standin/tracked path. Any failure,
        // whether from the network or from parsing, becomes an unchecked IllegalStateException, so
        // callers, including the await lambdas, need no throws clause.
        try (InputStreamReader in = new InputStreamReader(new URL(backendUrl + "standin/tracked/" + key).openStream())) {
            return JsonParser.parseReader(in).getAsInt();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static AdRegistry registryOf(int revision) {
        AdRegistry registry = new AdRegistry();
        // blockingGet waits for that revision's config. The tests use revision 1 for the album
        // chain and revision 0 for the splash chain.
        registry.addAll(((CampaignSchemasConfig) new CampaignSchemasConfig().getObservable(revision).blockingGet()).getSchemas());
        return registry;
    }

    /** The album's schemas are GDT then the campaign: GDT answers no ad, so the campaign is shown. */
    @Test
    public void gdtAnswersNoAdAndTheAlbumShowsItsNextSchema() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdRegistry registry = registryOf(1);
        AtomicInteger failures = new AtomicInteger();
        AtomicReference<View> shown = new AtomicReference<>();
        SplashCallback callback = new SplashCallback() {
            @Override public void onLoaded(SplashAd ad) { }
            @Override public void onFailed() {
                failures.incrementAndGet();
                // Calling show again from onFailed is what moves the registry to the next schema;
                // the failure counter checks that this happened exactly once.
                registry.showInActivity(activity, this);
            }
            @Override public void onViewReady(View view) { shown.set(view); }
        };

        // The first call returns true. A later call, made after the chain has been shown, returns
        // false.
        assertTrue(registry.showInActivity(activity, callback));
        BackendRule.await(() -> shown.get() != null);

        // Exactly one failure: the first schema gave no ad, and the second produced the
        // LocalAlbumAdView cast below.
        assertEquals(1, failures.get());
        LocalAlbumAdView ad = (LocalAlbumAdView) shown.get();
        // The title, description and button texts come from the campaign the backend serves.
        assertEquals("Photo Lab", ad.mTitleView.getText().toString());
        assertEquals("Edit faster", ad.mDescView.getText().toString());
        assertEquals("Download", ad.mButton.getText().toString());
        assertFalse(registry.showInActivity(activity, callback));
    }

    /** The splash's own campaign, after GDT's no ad, shows its picture and skip countdown, and its impression is tracked. */
    @Test
    public void theOwnSplashAdIsShownAndItsImpressionTracked() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The container is never attached to the activity's window; afterwards the splash views
        // are looked up inside it by id.
        RelativeLayout container = new RelativeLayout(activity);
        AdRegistry registry = registryOf(0);
        AtomicInteger shown = new AtomicInteger();
        RewardCallback callback = new RewardCallback() {
            @Override public void onLoaded(RewardAd ad) { }
            // Uses the same retry pattern as the album test, through the container variant of
            // show; onRewarded counts the splash being shown.
            @Override public void onFailed() { registry.showInActivityContainer(activity, container, this); }
            @Override public void onRewarded() { shown.incrementAndGet(); }
            @Override public void onSkipped() { }
            @Override public void onClosed() { }
        };

        registry.showInActivityContainer(activity, container, callback);
        // Waits both for the show and for the impression hit, because the tracking request is sent
        // asynchronously.
        BackendRule.await(() -> shown.get() == 1 && tracked(backend.url(), "splash-ad-1-present") == 1);

        assertEquals(1, tracked(backend.url(), "splash-ad-1-present"));
        // Right after the splash shows, the skip label reads 5.
        assertEquals("Skip 5", ((TextView) container.findViewById(R.id.skip_ad_splash_butter_agent)).getText().toString());
    }
}
