/*
 * Reports a promotion popup being shown and being clicked. Both events carry only the popup id
 * under the literal key "id", and a null id is sent as a null value.
 */
package app.analytics.event;

import com.bybutter.camera.R;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.Nullable;

public final class PromotionTracker extends BaseEventTracker {
    /**
     * Created before the two event-name fields, which look up their names through it while the
     * class initializes.
     */
    public static final PromotionTracker instance = new PromotionTracker();
    public static final String promotionPopupClickedEvent = instance.getString(R.string.event_promotion_popup_clicked);
    public static final String promotionPopupShownEvent = instance.getString(R.string.event_promotion_popup_shown);

    public final void trackPromotionPopupShown(@Nullable final String id) {
        track(PromotionTracker.promotionPopupShownEvent, MapsKt.mapOf(TuplesKt.to("id", id)));
    }

    public final void trackPromotionPopupClicked(@Nullable final String id) {
        track(PromotionTracker.promotionPopupClickedEvent, MapsKt.mapOf(TuplesKt.to("id", id)));
    }

}
