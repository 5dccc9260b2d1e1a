/*
 * Reports content that needs a missing privilege being shown, previewed, or having its tips shown.
 * The show and tips events carry the template image id under one shared key. The preview event
 * carries no properties.
 */
package app.analytics.event;

import com.bybutter.camera.R;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.Nullable;

public final class PrivilegeTracker extends BaseEventTracker {
    public static final PrivilegeTracker instance = new PrivilegeTracker();
    public static final String missingPrivilegeShowEvent = instance.getString(R.string.event_missing_privilege_show);
    public static final String missingPrivilegePreviewEvent = instance.getString(R.string.event_missing_privilege_preview);
    public static final String missingPrivilegeTipsShowEvent = instance.getString(R.string.event_missing_privilege_tips_show);
    public static final String templateImageIdKey = instance.getString(R.string.event_missing_privilege_template_image_id);

    public final void trackPrivilegeShow(@Nullable final String templateImageId) {
        // A null templateImageId still sends the event, with a null value under the key.
        track(PrivilegeTracker.missingPrivilegeShowEvent, MapsKt.mapOf(TuplesKt.to(PrivilegeTracker.templateImageIdKey, templateImageId)));
    }

    public final void trackPrivilegePreview() {
        // Sent with no properties, so nothing in it identifies which template was previewed.
        track(PrivilegeTracker.missingPrivilegePreviewEvent);
    }

    public final void trackPrivilegeTipsShow(@Nullable final String templateImageId) {
        track(PrivilegeTracker.missingPrivilegeTipsShowEvent, MapsKt.mapOf(TuplesKt.to(PrivilegeTracker.templateImageIdKey, templateImageId)));
    }

}
