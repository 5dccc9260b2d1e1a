/*
 * Reports analytics from the editor. Tab clicks, template clicks, record failures and filter
 * favorites are sent at once through the inherited track call. Publish details, content type,
 * content source and camera facing are only stored as pending properties under the save-or-publish
 * key. trackSaveOrPublish later passes that same key to the event wrapper together with the chosen
 * save or publish event name. Every public method except trackFilterFavorite is a static wrapper
 * around the one shared instance.
 */
package app.analytics.event;

import com.bybutter.camera.R;

import kotlin.jvm.JvmStatic;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditTracker extends BaseEventTracker {
    /**
     * Declared first because every field below calls getString on it; Java runs static
     * initializers in textual order, so moving this lower would leave it null when they run.
     */
    public static final EditTracker instance = new EditTracker();
    public static final String intelligentTemplateClickedEvent = instance.getString(R.string.event_intelligent_template_clicked);
    public static final String editTabClickedEvent = instance.getString(R.string.event_edit_tab_clicked);
    public static final String saveOrPublishEvent = instance.getString(R.string.event_edit_save_or_publish);
    public static final String saveEvent = instance.getString(R.string.event_edit_save);
    public static final String publishEvent = instance.getString(R.string.event_edit_publish);
    public static final String failedToRecordVideoEvent = instance.getString(R.string.event_edit_failed_to_record_video);
    public static final String filterFavoriteEvent = instance.getString(R.string.event_edit_filter_favorite);
    public static final String publishAppliedTemplateEvent = instance.getString(R.string.event_edit_publish_applied_intelligent_template);
    /**
     * The fields from here to ratioKey are property keys, and the fields after them up to
     * cameraTypeBack are values that some of those keys take.
     */
    public static final String publishTemplateClickedTimesKey = instance.getString(R.string.event_edit_publish_intelligent_template_clicked_times);
    public static final String publishTemplateIdKey = instance.getString(R.string.event_edit_publish_intelligent_template_id);
    public static final String publishPreviewIdKey = instance.getString(R.string.event_edit_publish_intelligent_preview_id);
    public static final String filterNameKey = instance.getString(R.string.event_edit_filter_name);
    public static final String filterInstallCountKey = instance.getString(R.string.event_edit_filter_install_count);
    public static final String contentTypeKey = instance.getString(R.string.event_edit_publish_content_type);
    public static final String videoLengthKey = instance.getString(R.string.event_edit_publish_video_length_sec);
    public static final String contentSourceKey = instance.getString(R.string.event_edit_publish_content_source);
    public static final String cameraTypeKey = instance.getString(R.string.event_edit_publish_camera_type);
    public static final String ratioKey = instance.getString(R.string.event_edit_publish_ratio);
    public static final String contentTypeImage = instance.getString(R.string.event_edit_publish_content_type_image);
    public static final String contentTypeVideo = instance.getString(R.string.event_edit_publish_content_type_video);
    public static final String contentTypeGif = instance.getString(R.string.event_edit_publish_content_type_gif);
    public static final String contentSourceAlbum = instance.getString(R.string.event_edit_publish_content_source_album);
    public static final String contentSourceCamera = instance.getString(R.string.event_edit_publish_content_source_camera);
    public static final String cameraTypeFront = instance.getString(R.string.event_edit_publish_camera_type_front);
    public static final String cameraTypeBack = instance.getString(R.string.event_edit_publish_camera_type_back);
    public static final String tabClickedItemKey = instance.getString(R.string.event_edit_tab_clicked_item);
    public static final String fatalErrorKey = instance.getString(R.string.event_edit_fatal_error);
    /**
     * These four are not sent as events of their own; the trackTab methods pass them as the value
     * of tabClickedItemKey inside the edit-tab-clicked event.
     */
    public static final String tabClickedTemplateEvent = instance.getString(R.string.event_edit_tab_clicked_template);
    public static final String tabClickedLayoutEvent = instance.getString(R.string.event_edit_tab_clicked_layout);
    public static final String tabClickedFilterEvent = instance.getString(R.string.event_edit_tab_clicked_filter);
    public static final String tabClickedElementEvent = instance.getString(R.string.event_edit_tab_clicked_element);

    // Adds a property to the pending save-or-publish event; null values are skipped.
    private final void reportEvent(final String key, String value) {
        // Because a null value skips the call entirely, whatever is already pending under that key
        // is left as it was.
        if (value != null) {
            CalvirelEventWrapper.INSTANCE.putPending(saveOrPublishEvent, key, value);
        }
    }

    private final void reportTabClicked(final String item) {
        // Every tab click goes out as the same edit-tab-clicked event, and only the item value
        // tells the tabs apart: trackTabFilter, for example, maps tabClickedItemKey to
        // tabClickedFilterEvent.
        track(editTabClickedEvent, MapsKt.mapOf(TuplesKt.to(tabClickedItemKey, item)));
    }

    @JvmStatic
    public static void trackIntelligentTemplateClicked() {
        instance.track(intelligentTemplateClickedEvent);
    }

    @JvmStatic
    public static void trackTabClickedTemplate() {
        instance.reportTabClicked(tabClickedTemplateEvent);
    }

    @JvmStatic
    public static void trackTabLayout() {
        instance.reportTabClicked(tabClickedLayoutEvent);
    }

    @JvmStatic
    public static void trackTabFilter() {
        instance.reportTabClicked(tabClickedFilterEvent);
    }

    @JvmStatic
    public static void trackTabElement() {
        instance.reportTabClicked(tabClickedElementEvent);
    }

    @JvmStatic
    public static void trackPublish(final boolean applied, @Nullable final String templateId, @NotNull final String ratio, final int videoLength) {
        // Only ratio is required; a null templateId is dropped by reportEvent, so no template id
        // property is stored.
        Intrinsics.checkNotNullParameter(ratio, "ratio");
        final EditTracker instance = EditTracker.instance;
        // reportEvent takes only strings, so the applied flag is first converted by the inherited
        // toEventValue.
        instance.reportEvent(EditTracker.publishAppliedTemplateEvent, instance.toEventValue(applied));
        EditTracker.instance.reportEvent(EditTracker.publishTemplateIdKey, templateId);
        EditTracker.instance.reportEvent(EditTracker.ratioKey, ratio);
        // The length is stored as decimal text, so 15 becomes "15"; a primitive is never null, so
        // this property is always put.
        EditTracker.instance.reportEvent(EditTracker.videoLengthKey, String.valueOf(videoLength));
    }

    @JvmStatic
    public static void trackPublishTemplatePreview(final int clickedTimes, @Nullable final String previewId) {
        // The click count is always stored, for example 3 as "3"; previewId is stored only when it
        // is non-null.
        instance.reportEvent(EditTracker.publishTemplateClickedTimesKey, String.valueOf(clickedTimes));
        instance.reportEvent(EditTracker.publishPreviewIdKey, previewId);
    }

    @JvmStatic
    public static void trackSaveOrPublish(final boolean publish) {
        String event;
        // Picks which of the two event names the pending properties go out under; in both cases
        // saveOrPublishEvent is passed as the key those properties were gathered under.
        if (publish) {
            event = EditTracker.publishEvent;
        }
        else {
            event = EditTracker.saveEvent;
        }
        CalvirelEventWrapper.INSTANCE.savePending(event, EditTracker.saveOrPublishEvent);
    }

    @JvmStatic
    public static void trackImageContentType() {
        instance.reportEvent(EditTracker.contentTypeKey, EditTracker.contentTypeImage);
    }

    @JvmStatic
    public static void trackVideoContentType() {
        instance.reportEvent(EditTracker.contentTypeKey, EditTracker.contentTypeVideo);
    }

    @JvmStatic
    public static void trackGifContentType() {
        instance.reportEvent(EditTracker.contentTypeKey, EditTracker.contentTypeGif);
    }

    @JvmStatic
    public static void trackAlbumSource() {
        instance.reportEvent(EditTracker.contentSourceKey, EditTracker.contentSourceAlbum);
    }

    @JvmStatic
    public static void trackCameraCapture(final boolean front) {
        // A camera capture stores two properties: the source is always the camera value, and the
        // facing is front when front is true and back otherwise.
        instance.reportEvent(EditTracker.contentSourceKey, EditTracker.contentSourceCamera);
        final EditTracker instance = EditTracker.instance;
        String cameraType;
        if (front) {
            cameraType = EditTracker.cameraTypeFront;
        }
        else {
            cameraType = EditTracker.cameraTypeBack;
        }
        instance.reportEvent(EditTracker.cameraTypeKey, cameraType);
    }

    @JvmStatic
    public static void trackRecordFailed(final boolean fatal) {
        // Sent at once rather than held as pending, and the boolean goes into the map as it is,
        // without the toEventValue conversion that trackPublish uses.
        instance.track(EditTracker.failedToRecordVideoEvent, MapsKt.mapOf(TuplesKt.to(EditTracker.fatalErrorKey, fatal)));
    }

    public final void trackFilterFavorite(@Nullable final String filterId, @Nullable final String filterName, final int installCount) {
        // Unlike the pending path, a null id or name is kept in the map as a null value, and the
        // id uses the literal key "id" instead of a resource key.
        track(EditTracker.filterFavoriteEvent, MapsKt.mapOf(TuplesKt.to("id", filterId), TuplesKt.to(EditTracker.filterNameKey, filterName), TuplesKt.to(EditTracker.filterInstallCountKey, installCount)));
    }

}
