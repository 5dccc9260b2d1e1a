package ads.gdt;

import app.ad.AdSchema;
import app.ad.SplashAd;
import app.ad.SplashCallback;
import app.analytics.event.CampaignEvent;

import com.by.butter.camera.ButterApplication;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.comm.util.AdError;

import org.jetbrains.annotations.NotNull;

/**
 * GDT's native ad for the local album's placement, loaded on the application's context. An
 * answer without an ad goes to the callback's onFailed, so the album moves to its next schema.
 */
final class GdtAdView implements SplashAd, GdtNativeListener {
    private final String placement;
    private final SplashCallback callback;

    GdtAdView(@NotNull String placement, @NotNull SplashCallback callback) {
        this.placement = placement;
        this.callback = callback;
        new NativeAD(ButterApplication.getInstance(), placement, this).loadAD(1);
    }

    @Override
    public void onNoAD(AdError error) {
        CampaignEvent.INSTANCE.logAlbumFailure(AdSchema.TYPE_GDT, placement, error.getErrorMsg());
        callback.onFailed();
    }

    @Override
    public void release() {
    }
}
