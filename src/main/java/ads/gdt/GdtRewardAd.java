package ads.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import app.ad.AdSchema;
import app.ad.RewardAd;
import app.ad.RewardCallback;
import app.analytics.event.CampaignEvent;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import org.jetbrains.annotations.NotNull;

/**
 * GDT's splash ad for a placement, fetched and shown in the splash screen's container. What the
 * SDK reports goes to the callback: shown (onRewarded), tapped (onClosed), dismissed (onSkipped),
 * or no ad (onFailed, so the splash moves to its next schema).
 */
final class GdtRewardAd implements RewardAd, SplashADListener {
    /** Milliseconds the SDK may take to fetch the ad before it gives up. */
    private static final int FETCH_DELAY = 3000;

    private final String placement;
    private final RewardCallback callback;

    GdtRewardAd(@NotNull String placement, @NotNull Activity activity, @NotNull ViewGroup container, @NotNull RewardCallback callback) {
        this.placement = placement;
        this.callback = callback;
        CampaignEvent.INSTANCE.logSplashRequested(AdSchema.TYPE_GDT, placement);
        new SplashAD(activity, placement, this, FETCH_DELAY).fetchAndShowIn(container);
    }

    @Override
    public void onADPresent() {
        CampaignEvent.INSTANCE.logSplashPresent(AdSchema.TYPE_GDT, placement);
        callback.onRewarded();
    }

    @Override
    public void onADClicked() {
        CampaignEvent.INSTANCE.logSplashClicked(AdSchema.TYPE_GDT, placement);
        callback.onClosed();
    }

    @Override
    public void onADDismissed() {
        CampaignEvent.INSTANCE.logSplashSkipped(AdSchema.TYPE_GDT, placement);
        callback.onSkipped();
    }

    @Override
    public void onNoAD(AdError error) {
        CampaignEvent.INSTANCE.logSplashFailure(AdSchema.TYPE_GDT, placement, error.getErrorMsg());
        callback.onFailed();
    }

    @Override
    public void release() {
    }
}
