/*
 * Singleton tracker for two banner click events, each sent with the clicked image URL under one
 * shared property key.
 */
package app.analytics.event;

import com.bybutter.camera.R;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.Nullable;

public final class BannerEvent extends BaseEventTracker {

    public static final String IMAGE_URL_KEY = "imageUrl";

    /**
     * Declared before the event-name fields because their static initializers call
     * INSTANCE.getString; if it were moved below them, INSTANCE would still be null there.
     */
    public static final BannerEvent INSTANCE = new BannerEvent();

    public static final String bannerClickEvent = INSTANCE.getString(R.string.event_banner_click_banner);
    public static final String miniBannerClickEvent = INSTANCE.getString(R.string.event_banner_click_mini_banner);

    public final void logBannerClick(@Nullable String imageUrl) {
        String imageUrlKey = IMAGE_URL_KEY;
        track(bannerClickEvent, MapsKt.mapOf(TuplesKt.to(imageUrlKey, imageUrl)));
    }

    public final void logMiniBannerClick(@Nullable String imageUrl) {
        String imageUrlKey = IMAGE_URL_KEY;
        track(miniBannerClickEvent, MapsKt.mapOf(TuplesKt.to(imageUrlKey, imageUrl)));
    }
}
