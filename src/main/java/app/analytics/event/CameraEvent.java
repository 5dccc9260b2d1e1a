/*
 * Singleton tracker for camera screen events. Event names, property keys and label values are all
 * read from string resources once, when the class loads, through the shared INSTANCE. The shoot
 * event turns raw capture settings into those labels, choosing values for roll, opening panel,
 * camera type and facing, and sends them as one property map. The other methods send fixed events,
 * and two of them are tagged with how the filter was switched.
 */
package app.analytics.event;

import com.bybutter.camera.R;

import app.render.util.RotationKt;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;


import org.jetbrains.annotations.Nullable;

/**
 * Stores camera-related event.
 */
public final class CameraEvent extends BaseEventTracker {

    /**
     * Must stay the first static field: every resource-backed field below is initialized through
     * it, and static initializers run in declaration order.
     */
    public static final CameraEvent INSTANCE = new CameraEvent();

    /**
     * Name of the event that logCameraShoot sends; the fields from here down to the makeup amounts
     * are its property keys and label values.
     */
    public static final String cameraShoot = INSTANCE.getString(R.string.event_camera_shoot);

    /**
     * Under the type, face and roll keys, the value sent is one of the label fields that follow,
     * not a raw boolean or angle.
     */
    public static final String cameraWithDing = INSTANCE.getString(R.string.event_camera_with_ding);
    public static final String cameraType = INSTANCE.getString(R.string.event_camera_type);
    public static final String cameraTypeVideo = INSTANCE.getString(R.string.event_camera_type_video);
    public static final String cameraTypePhoto = INSTANCE.getString(R.string.event_camera_type_photo);
    public static final String cameraFace = INSTANCE.getString(R.string.event_camera_face);
    public static final String cameraFaceFront = INSTANCE.getString(R.string.event_camera_face_front);
    public static final String cameraFaceBack = INSTANCE.getString(R.string.event_camera_face_back);
    public static final String cameraDuration = INSTANCE.getString(R.string.event_camera_duration);
    public static final String cameraAspectRatio = INSTANCE.getString(R.string.event_camera_aspect_ratio);
    public static final String cameraRoll = INSTANCE.getString(R.string.event_camera_roll);
    public static final String cameraRoll0 = INSTANCE.getString(R.string.event_camera_roll_0);
    public static final String cameraRoll90 = INSTANCE.getString(R.string.event_camera_roll_90);
    public static final String cameraRoll180 = INSTANCE.getString(R.string.event_camera_roll_180);
    public static final String cameraRoll270 = INSTANCE.getString(R.string.event_camera_roll_270);
    public static final String cameraExposureCompensation = INSTANCE.getString(R.string.event_camera_exposure_compensation);
    public static final String cameraWithDingClick = INSTANCE.getString(R.string.event_camera_with_ding_click);

    /**
     * Key and labels for which panel was open at capture; logCameraShoot picks one label from the
     * integer openingPanel.
     */
    public static final String cameraOpeningPanel = INSTANCE.getString(R.string.event_camera_opening_panel);
    public static final String cameraOpeningPanelNone = INSTANCE.getString(R.string.event_camera_opening_panel_none);
    public static final String cameraOpeningPanelFilter = INSTANCE.getString(R.string.event_camera_opening_panel_filter);
    public static final String cameraOpeningPanelMakeup = INSTANCE.getString(R.string.event_camera_opening_panel_makeup);
    public static final String cameraFilterName = INSTANCE.getString(R.string.event_camera_filter_name);
    public static final String cameraFilterStrength = INSTANCE.getString(R.string.event_camera_filter_strength);

    public static final String cameraMakeup = INSTANCE.getString(R.string.event_camera_makeup);
    public static final String cameraMakeupSmooth = INSTANCE.getString(R.string.event_camera_makeup_smooth);
    public static final String cameraMakeupRedden = INSTANCE.getString(R.string.event_camera_makeup_redden);
    public static final String cameraMakeupShrinkJaw = INSTANCE.getString(R.string.event_camera_makeup_shrink_jaw);
    public static final String cameraMakeupEnlargeEye = INSTANCE.getString(R.string.event_camera_makeup_enlarge_eye);
    public static final String cameraMakeupShrinkFace = INSTANCE.getString(R.string.event_camera_makeup_shrink_face);

    /**
     * Names of property-free events, one for each click or clear method below.
     */
    public static final String cameraClickPreview = INSTANCE.getString(R.string.event_camera_click_preview);
    public static final String cameraClickFocus = INSTANCE.getString(R.string.event_camera_click_focus);
    public static final String cameraClickMakeup = INSTANCE.getString(R.string.event_camera_click_makeup);
    public static final String cameraClearMakeup = INSTANCE.getString(R.string.event_camera_clear_makeup);
    public static final String cameraClickFilter = INSTANCE.getString(R.string.event_camera_click_filter);
    public static final String cameraClickFilterStore = INSTANCE.getString(R.string.event_camera_click_filter_store);

    /**
     * Integer codes that callers pass as openingPanel to logCameraShoot; any other code is
     * reported as no panel.
     */
    public static final int PANEL_TYPE_FILTER = 1;
    public static final int PANEL_TYPE_MAKEUP = 2;

    public static final String cameraSwitchFilter = INSTANCE.getString(R.string.event_camera_switch_filter);
    public static final String cameraSwitchFilterMethod = INSTANCE.getString(R.string.event_camera_switch_filter_method);
    public static final String cameraSwitchFilterSwipe = INSTANCE.getString(R.string.event_camera_switch_filter_swipe);
    public static final String cameraSwitchFilterClick = INSTANCE.getString(R.string.event_camera_switch_filter_click);

    /**
     * Builds and sends one shoot event. The ding, ding-click and makeup booleans go through
     * toEventValue, type and facing become label strings, and duration, ratio, strength and makeup
     * amounts are sent as raw numbers.
     */
    public final void logCameraShoot(boolean isWithDing, boolean isVideo, boolean isFrontFacing, float duration, float aspectRatio,
                                     int roll, int exposureCompensation, boolean isWithDingClick, int openingPanel,
                                     @Nullable String filterName, float filterStrength, boolean isMakeupOpen, float makeupShrinkFace,
                                     float makeupShrinkJaw, float makeupEnlargeEye, float makeupSmooth, float makeupRedden) {
        // The roll passes through normalizeDegrees before matching, so only its result has to
        // equal 0, 90, 180 or 270.
        roll = RotationKt.normalizeDegrees(roll);
        // Stays null when the normalized roll is none of the four right angles; the roll property
        // is then sent with a null value.
        String rollValue = null;
        switch (roll) {
            case 0:
                rollValue = cameraRoll0;
                break;
            case 90:
                rollValue = cameraRoll90;
                break;
            case 180:
                rollValue = cameraRoll180;
                break;
            case 270:
                rollValue = cameraRoll270;
        }
        // Example: openingPanel 2 gives the makeup label, 1 gives the filter label, and 0, 3 or
        // any other code gives the none label, so this value is never null.
        String openingPanelValue;
        switch (openingPanel) {
            case PANEL_TYPE_FILTER:
                openingPanelValue = cameraOpeningPanelFilter;
                break;
            case PANEL_TYPE_MAKEUP:
                openingPanelValue = cameraOpeningPanelMakeup;
                break;
            default:
                openingPanelValue = cameraOpeningPanelNone;
        }
        // The values have mixed types: labels are strings, duration, ratio, strength and makeup
        // amounts are floats, and exposure compensation is an int. filterName and rollValue may be
        // null entries.
        track(
                cameraShoot,
                MapsKt.mapOf(
                        TuplesKt.to(cameraWithDing, toEventValue(isWithDing)),
                        TuplesKt.to(cameraType, isVideo ? cameraTypeVideo : cameraTypePhoto),
                        TuplesKt.to(cameraFace, isFrontFacing ? cameraFaceFront : cameraFaceBack),
                        TuplesKt.to(cameraDuration, duration),
                        TuplesKt.to(cameraAspectRatio, aspectRatio),
                        TuplesKt.to(cameraRoll, rollValue),
                        TuplesKt.to(cameraExposureCompensation, exposureCompensation),
                        TuplesKt.to(cameraWithDingClick, toEventValue(isWithDingClick)),
                        TuplesKt.to(cameraOpeningPanel, openingPanelValue),
                        TuplesKt.to(cameraFilterName, filterName),
                        TuplesKt.to(cameraFilterStrength, filterStrength),
                        TuplesKt.to(cameraMakeup, toEventValue(isMakeupOpen)),
                        TuplesKt.to(cameraMakeupShrinkFace, makeupShrinkFace),
                        TuplesKt.to(cameraMakeupShrinkJaw, makeupShrinkJaw),
                        TuplesKt.to(cameraMakeupEnlargeEye, makeupEnlargeEye),
                        TuplesKt.to(cameraMakeupSmooth, makeupSmooth),
                        TuplesKt.to(cameraMakeupRedden, makeupRedden)
                )
        );
    }

    /**
     * The click and clear methods below send their event with no properties at all.
     */
    public final void logClickPreview() {
        track(cameraClickPreview);
    }

    public final void logClickFocus() {
        track(cameraClickFocus);
    }

    public final void logClickMakeup() {
        track(cameraClickMakeup);
    }

    public final void logClearMakeup() {
        track(cameraClearMakeup);
    }

    public final void logClickFilter() {
        track(cameraClickFilter);
    }

    public final void logClickFilterStore() {
        track(cameraClickFilterStore);
    }

    /**
     * Swipe and click switches share one event name and differ only in the value sent under the
     * method key.
     */
    public final void logSwitchFilterBySwipe() {
        track(cameraSwitchFilter, MapsKt.mapOf(TuplesKt.to(cameraSwitchFilterMethod, cameraSwitchFilterSwipe)));
    }

    public final void logSwitchFilterByClick() {
        track(cameraSwitchFilter, MapsKt.mapOf(TuplesKt.to(cameraSwitchFilterMethod, cameraSwitchFilterClick)));
    }
}
