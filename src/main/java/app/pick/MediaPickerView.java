package app.pick;

import com.by.butter.camera.gallery.media.MediaWrapper;

import ext.camera.app.core.capture.event.CaptureResultEvent;

public interface MediaPickerView {

    /**
     * clear current selection
     */
    void clearSelection();

    /**
     * select media wrapper
     */
    void select(MediaWrapper wrapper);

    /**
     * if enabled
     */
    boolean isEnabled();

    /**
     * test if is the type indicated
     */
    boolean accepts(String keyType);

    /**
     * test if has a full selection
     */
    boolean isFull();

    /**
     * return all accept types
     */
    int[] getTypes();

    /**
     * the camera captured a picture or video in pick mode
     */
    void onCaptureResult(CaptureResultEvent event);
}
