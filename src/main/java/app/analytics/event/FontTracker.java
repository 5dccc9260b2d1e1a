/*
 * Reports font use and clicks on font promotions from the editor. Both methods reject a null id or
 * name, then send one event whose map holds the id under the literal key "id" and the name and
 * install count under resource keys. The promotion event also carries the clicked position.
 */
package app.analytics.event;

import com.bybutter.camera.R;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FontTracker extends BaseEventTracker {
    public static final FontTracker instance = new FontTracker();
    public static final String fontUsedEvent = instance.getString(R.string.event_edit_font_used);
    public static final String fontPromotionClickedEvent = instance.getString(R.string.event_edit_font_promotion_clicked);
    public static final String fontNameKey = instance.getString(R.string.event_edit_font_name);
    public static final String fontPromotionPositionKey = instance.getString(R.string.event_edit_font_promotion_position);
    public static final String fontInstallCountKey = instance.getString(R.string.event_edit_font_install_count);

    public final void trackFontUsed(@NotNull final String fontId, @NotNull final String fontName, final int installCount) {
        // checkNotNullParameter fails at once on a null argument, so no event is sent for a null
        // id or name.
        Intrinsics.checkNotNullParameter(fontId, "fontId");
        Intrinsics.checkNotNullParameter(fontName, "fontName");
        track(fontUsedEvent, MapsKt.mapOf(TuplesKt.to("id", fontId), TuplesKt.to(fontNameKey, fontName), TuplesKt.to(fontInstallCountKey, installCount)));
    }

    public final void trackFontPromotionClicked(@NotNull final String fontId, @NotNull final String fontName, final int position, final int installCount) {
        Intrinsics.checkNotNullParameter(fontId, "fontId");
        Intrinsics.checkNotNullParameter(fontName, "fontName");
        // The position and install count go into the map as boxed integers, not as text, unlike
        // the string values that EditTracker keeps pending.
        track(fontPromotionClickedEvent, MapsKt.mapOf(TuplesKt.to("id", fontId), TuplesKt.to(fontNameKey, fontName), TuplesKt.to(fontPromotionPositionKey, position), TuplesKt.to(fontInstallCountKey, installCount)));
    }

}
