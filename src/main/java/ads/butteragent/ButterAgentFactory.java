/*
 * Singleton ad source for three request kinds: each checks isAvailable from the base class, builds
 * the matching ad object from the placement string and hands it to the callback through onLoaded.
 * Every way of not serving ends in onFailed: an unavailable source returns early, and an exception
 * during construction or inside onLoaded is logged under TAG and then reported.
 */
package ads.butteragent;

import android.app.Activity;
import android.view.ViewGroup;

import app.ad.AdBase;
import app.ad.BannerCallback;
import app.ad.RewardCallback;
import app.ad.SplashCallback;
import app.common.PasteurLog;

import com.by.butter.camera.campaign.butteragent.ButterAgentFeedController;

import org.jetbrains.annotations.NotNull;

public final class ButterAgentFactory extends AdBase {

    public static final ButterAgentFactory INSTANCE = new ButterAgentFactory();
    public static final String TAG = "ButterAgentFactory";

    @Override
    public void showReward(@NotNull String placement, @NotNull Activity activity, @NotNull ViewGroup container, @NotNull RewardCallback callback) {
        // Checked before construction so an unavailable source never builds an ad object.
        if (!isAvailable()) {
            callback.onFailed();
            return;
        }
        try {
            callback.onLoaded(new SplashAd(placement, activity, container, callback));
        } catch (Exception e) {
            PasteurLog.errorWithTrace(TAG, e);
            callback.onFailed();
        }
    }

    @Override
    public void showSplash(@NotNull String placement, @NotNull Activity activity, @NotNull SplashCallback callback) {
        if (!isAvailable()) {
            callback.onFailed();
            return;
        }
        try {
            callback.onLoaded(new LocalAlbumAd(placement, activity, callback));
        } catch (Exception e) {
            PasteurLog.errorWithTrace(TAG, e);
            callback.onFailed();
        }
    }

    @Override
    public void showBanner(@NotNull String placement, @NotNull ViewGroup container, @NotNull BannerCallback callback) {
        if (!isAvailable()) {
            callback.onFailed();
            return;
        }
        try {
            // The banner object comes from a class in another package, unlike the reward and
            // splash objects, which are built from classes in this package.
            callback.onLoaded(new ButterAgentFeedController(placement, container, callback));
        } catch (Exception e) {
            PasteurLog.errorWithTrace(TAG, e);
            callback.onFailed();
        }
    }
}
