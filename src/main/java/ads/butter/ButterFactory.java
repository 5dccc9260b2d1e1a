/*
 * Singleton ad source that answers reward, splash and banner requests by building an ad object and
 * handing it to the caller's callback through onLoaded, or calling onFailed when it cannot serve.
 * Splash and banner requests are gated on isAvailable from the base class and turn any exception
 * into a logged failure, while the reward request is gated on the current account region instead.
 */
package ads.butter;

import android.app.Activity;
import android.view.ViewGroup;

import app.ad.AdBase;
import app.ad.AdSchema;
import app.ad.BannerCallback;
import app.ad.RewardCallback;
import app.ad.SplashCallback;
import app.common.PasteurLog;
import app.model.AccountManager;

import org.jetbrains.annotations.NotNull;

public final class ButterFactory extends AdBase {

    public static final String TAG = "ButterFactory";
    /**
     * Shared instance; the class declares no instance fields of its own.
     */
    public static final ButterFactory INSTANCE = new ButterFactory();

    @Override
    public void showReward(@NotNull String placement, @NotNull Activity activity, @NotNull ViewGroup container,
            @NotNull RewardCallback callback) {
        // Reward ads are served only when the current region reports global; otherwise the caller
        // is told at once. No try block wraps this path, so an exception from the constructor
        // reaches the caller rather than onFailed.
        if (!AccountManager.CurrentRegion.global()) {
            callback.onFailed();
            return;
        }
        callback.onLoaded(new SplashAdController(placement, activity, container, callback));
    }

    @Override
    public void showSplash(@NotNull AdSchema schema, @NotNull Activity activity, @NotNull SplashCallback callback) {
        if (!isAvailable()) {
            callback.onFailed();
            return;
        }
        // The try also covers onLoaded, so an exception thrown from the caller's own onLoaded is
        // logged and followed by onFailed as well.
        try {
            callback.onLoaded(new LocalAlbumAdController(schema.getImageUrl(), schema.getActionUri(), activity, callback));
        } catch (Exception e) {
            PasteurLog.errorWithTrace(TAG, e);
            callback.onFailed();
        }
    }

    @Override
    public void showBanner(@NotNull AdSchema schema, @NotNull ViewGroup container, @NotNull BannerCallback callback) {
        if (!isAvailable()) {
            callback.onFailed();
            return;
        }
        try {
            callback.onLoaded(new ButterImageAdView(schema, container, callback));
        } catch (Exception e) {
            PasteurLog.errorWithTrace(TAG, e);
            callback.onFailed();
        }
    }

}
