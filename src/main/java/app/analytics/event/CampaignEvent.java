/*
 * Singleton tracker for promotion events in three placements: album, splash and feed. Each method
 * sends one fixed event name, read from a string resource at class load, with a small map keyed by
 * the literal string constants. Most methods pass a vendor and placement id; failures add a
 * reason, clicks add a creative flag, and the album secondary events send an image URL and action
 * URI instead. Two splash methods send a whole campaign list as a single property value.
 */
package app.analytics.event;

import com.bybutter.camera.R;

import java.util.List;

import app.ad.AdSchema;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;


import org.jetbrains.annotations.Nullable;

public final class CampaignEvent extends BaseEventTracker {
    /**
     * Declared first because the event-name fields below call INSTANCE.getString while the class
     * initializes; placed after them, it would still be null.
     */
    public static final CampaignEvent INSTANCE = new CampaignEvent();

    /**
     * Property keys are plain literals, unlike the event names, so they stay the same whatever the
     * string resources hold.
     */
    public static final String KEY_VENDOR = "vendor";
    public static final String KEY_PLACEMENT_ID = "placementId";
    public static final String KEY_REASON = "reason";
    public static final String KEY_CREATIVE = "creative";
    public static final String KEY_BACKGROUND_IMAGE_URL = "backgroundImageUrl";
    public static final String KEY_ACTION_URI = "actionUri";

    /**
     * Album events: present, clicked and failure carry vendor data, while the secondary pair
     * carries image and action values.
     */
    public static final String albumPresent = INSTANCE.getString(R.string.event_campaign_album_present);
    public static final String albumClicked = INSTANCE.getString(R.string.event_campaign_album_clicked);
    public static final String albumSecondaryPresent = INSTANCE.getString(R.string.event_campaign_album_secondary_present);
    public static final String albumSecondaryClicked = INSTANCE.getString(R.string.event_campaign_album_secondary_clicked);
    public static final String albumFailure = INSTANCE.getString(R.string.event_campaign_album_failure);

    /**
     * Splash events: start of showing, back press, request, present, click, skip, one failure and
     * all failures.
     */
    public static final String splashStartShow = INSTANCE.getString(R.string.event_campaign_splash_start_show);
    public static final String splashBackPressed = INSTANCE.getString(R.string.event_campaign_splash_back_pressed);
    public static final String splashRequested = INSTANCE.getString(R.string.event_campaign_splash_requested);
    public static final String splashPresent = INSTANCE.getString(R.string.event_campaign_splash_present);
    public static final String splashClicked = INSTANCE.getString(R.string.event_campaign_splash_clicked);
    public static final String splashSkipped = INSTANCE.getString(R.string.event_campaign_splash_skipped);
    public static final String splashFailure = INSTANCE.getString(R.string.event_campaign_splash_failure);
    public static final String splashFailureAll = INSTANCE.getString(R.string.event_campaign_splash_failure_all);

    /**
     * Feed events follow the same vendor and placement id scheme as splash and album.
     */
    public static final String feedBound = INSTANCE.getString(R.string.event_campaign_feed_bound);
    public static final String feedPresent = INSTANCE.getString(R.string.event_campaign_feed_present);
    public static final String feedClicked = INSTANCE.getString(R.string.event_campaign_feed_clicked);
    public static final String feedFailure = INSTANCE.getString(R.string.event_campaign_feed_failure);

    /**
     * Sends the campaign list itself under the literal key campaigns, not a count or ids; a null
     * list is sent as a null value.
     */
    public final void logSplashStartShow(@Nullable List<? extends AdSchema> campaigns) {
        track(
                splashStartShow,
                MapsKt.mapOf(TuplesKt.to("campaigns", campaigns))
        );
    }

    /**
     * The only splash event sent with no properties.
     */
    public final void logSplashBackPressed() {
        track(splashBackPressed);
    }

    /**
     * Vendor and placement id may each be null and are then sent as null entries; the same holds
     * for present, clicked and skipped.
     */
    public final void logSplashRequested(@Nullable String vendor, @Nullable String placementId) {
        track(splashRequested, MapsKt.mapOf(
                TuplesKt.to(KEY_VENDOR, vendor),
                TuplesKt.to(KEY_PLACEMENT_ID, placementId)
        ));
    }

    public final void logSplashPresent(@Nullable String vendor, @Nullable String placementId) {
        track(splashPresent, MapsKt.mapOf(
                TuplesKt.to(KEY_VENDOR, vendor),
                TuplesKt.to(KEY_PLACEMENT_ID, placementId)
        ));
    }

    public final void logSplashClicked(@Nullable String vendor, @Nullable String placementId) {
        track(splashClicked, MapsKt.mapOf(
                TuplesKt.to(KEY_VENDOR, vendor),
                TuplesKt.to(KEY_PLACEMENT_ID, placementId)
        ));
    }

    /**
     * Sends the list under the same campaigns key as logSplashStartShow.
     */
    public final void logSplashFailureAll(@Nullable List<? extends AdSchema> campaigns) {
        track(splashFailureAll, MapsKt.mapOf(TuplesKt.to("campaigns", campaigns)));
    }

    public final void logSplashSkipped(@Nullable String vendor, @Nullable String placementId) {
        track(splashSkipped, MapsKt.mapOf(
                TuplesKt.to(KEY_VENDOR, vendor),
                TuplesKt.to(KEY_PLACEMENT_ID, placementId)
        ));
    }

    /**
     * Adds the failure reason as a third entry; the album and feed failure methods use the same
     * three keys.
     */
    public final void logSplashFailure(@Nullable String vendor, @Nullable String placementId, @Nullable String reason) {
        track(splashFailure, MapsKt.mapOf(
                TuplesKt.to(KEY_VENDOR, vendor),
                TuplesKt.to(KEY_PLACEMENT_ID, placementId),
                TuplesKt.to(KEY_REASON, reason)
        ));
    }

    public final void logAlbumPresent(@Nullable String vendor, @Nullable String placementId) {
        track(albumPresent, MapsKt.mapOf(
                TuplesKt.to(KEY_VENDOR, vendor),
                TuplesKt.to(KEY_PLACEMENT_ID, placementId)
        ));
    }

    /**
     * isCreative is sent as a boxed boolean under the creative key, not through toEventValue as in
     * CameraEvent.
     */
    public final void logAlbumClicked(@Nullable String vendor, @Nullable String placementId, boolean isCreative) {
        track(albumClicked, MapsKt.mapOf(
                TuplesKt.to(KEY_VENDOR, vendor),
                TuplesKt.to(KEY_PLACEMENT_ID, placementId),
                TuplesKt.to(KEY_CREATIVE, isCreative)
        ));
    }

    public final void logAlbumFailure(@Nullable String vendor, @Nullable String placementId, @Nullable String reason) {
        track(albumFailure, MapsKt.mapOf(
                TuplesKt.to(KEY_VENDOR, vendor),
                TuplesKt.to(KEY_PLACEMENT_ID, placementId),
                TuplesKt.to(KEY_REASON, reason)
        ));
    }

    /**
     * Uses image URL and action URI keys instead of vendor and placement id; the clicked variant
     * sends the same two keys.
     */
    public final void logAlbumSecondaryPresent(@Nullable String backgroundImageUrl, @Nullable String actionUri) {
        track(albumSecondaryPresent, MapsKt.mapOf(
                TuplesKt.to(KEY_BACKGROUND_IMAGE_URL, backgroundImageUrl),
                TuplesKt.to(KEY_ACTION_URI, actionUri)
        ));
    }

    public final void logAlbumSecondaryClicked(@Nullable String backgroundImageUrl, @Nullable String actionUri) {
        track(albumSecondaryClicked, MapsKt.mapOf(
                TuplesKt.to(KEY_BACKGROUND_IMAGE_URL, backgroundImageUrl),
                TuplesKt.to(KEY_ACTION_URI, actionUri)
        ));
    }

    /**
     * The bound, present, clicked and failure feed events mirror the album methods with their own
     * event names.
     */
    public final void logFeedBound(@Nullable String vendor, @Nullable String placementId) {
        track(feedBound, MapsKt.mapOf(
                TuplesKt.to(KEY_VENDOR, vendor),
                TuplesKt.to(KEY_PLACEMENT_ID, placementId)
        ));
    }

    public final void logFeedPresent(@Nullable String vendor, @Nullable String placementId) {
        track(feedPresent, MapsKt.mapOf(
                TuplesKt.to(KEY_VENDOR, vendor),
                TuplesKt.to(KEY_PLACEMENT_ID, placementId)
        ));
    }


    /**
     * Like logAlbumClicked, sends the creative flag as the raw boolean.
     */
    public final void logFeedClicked(@Nullable String vendor, @Nullable String placementId, boolean isCreative) {
        track(feedClicked, MapsKt.mapOf(
                TuplesKt.to(KEY_VENDOR, vendor),
                TuplesKt.to(KEY_PLACEMENT_ID, placementId),
                TuplesKt.to(KEY_CREATIVE, isCreative)
        ));
    }

    public final void logFeedFailure(@Nullable String vendor, @Nullable String placementId, @Nullable String reason) {
        track(feedFailure, MapsKt.mapOf(
                TuplesKt.to(KEY_VENDOR, vendor),
                TuplesKt.to(KEY_PLACEMENT_ID, placementId),
                TuplesKt.to(KEY_REASON, reason)
        ));
    }
}
