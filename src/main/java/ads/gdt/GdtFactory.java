/*
 * Singleton ad source that serves reward and splash requests: each checks isAvailable from the
 * base class, builds an ad object for the placement and passes it to onLoaded. An unavailable
 * source reports onFailed at once, and an exception from construction or from onLoaded is logged
 * under TAG and then reported through onFailed.
 */
package ads.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import app.ad.AdBase;
import app.ad.RewardCallback;
import app.ad.SplashCallback;
import app.common.PasteurLog;

import org.jetbrains.annotations.NotNull;

public final class GdtFactory extends AdBase {

    public static final GdtFactory INSTANCE = new GdtFactory();

    public static final String TAG = "GdtFactory";

    @Override
    public void showReward(@NotNull String placement, @NotNull Activity activity, @NotNull ViewGroup container, @NotNull RewardCallback callback) {
        if (!isAvailable()) {
            callback.onFailed();
            return;
        }
        try {
            callback.onLoaded(new GdtRewardAd(placement, activity, container, callback));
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
            // Unlike the reward ad, the splash object is built without the activity or a
            // container.
            callback.onLoaded(new GdtAdView(placement, callback));
        } catch (Exception e) {
            PasteurLog.errorWithTrace(TAG, e);
            callback.onFailed();
        }
    }
}
