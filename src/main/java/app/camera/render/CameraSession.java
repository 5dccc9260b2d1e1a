/*
 * Drives one Android Camera API 1 device: it picks a camera by facing, opens it, chooses preview
 * and picture sizes, and pushes focus, metering, exposure and flash settings to it. The
 * constructor derives the preview-size bound from the screen. configureCamera then opens the
 * camera, fits sizes through setupPictureSize and writes the parameters. applyCamera stores the
 * camera, id, info and facing, and caches the focus modes and exposure range that setFocusMode,
 * focusOnArea and setExposureCompensation check. switchCamera only releases and reopens, so sizes
 * and parameters are written only by configureCamera.
 */
package app.camera.render;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.PasteurLog;
import app.common.toast.ToastUtils;
import app.view.DimenUtils;

import com.bybutter.camera.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Controller for Camera API 1
 */
public class CameraSession {
    public static final String TAG = "CameraProvider";

    public static final int MAX_PREVIEW_SIZE = 1500;

    public static final int MAX_PICTURE_SIZE = 3000;


    public Context context;

    /**
     * -1 means no camera has been chosen yet; openCamera then searches by facing instead of
     * opening a fixed id.
     */
    public int cameraId = -1;

    public int previewHeight;

    public int previewWidth;

    // Can be CAMERA_FACING_BACK or CAMERA_FACING_FRONT.
    public int facing = Camera.CameraInfo.CAMERA_FACING_BACK;

    public Camera camera;

    public Camera.CameraInfo cameraInfo;

    public int pictureHeight;

    public int pictureWidth;

    public int screenWidth;

    public int screenHeight;

    /**
     * Upper bound in pixels for either side of the preview, computed once in the constructor from
     * the screen size.
     */
    public int previewSize;

    /**
     * Flash mode remembered across reconfiguration; configureCamera writes it to the device each
     * time it configures a camera.
     */
    public String flashMode = Camera.Parameters.FLASH_MODE_OFF;

    /**
     * Cached from the open camera by readCameraParameters, and reset to empty when the last lookup
     * found no camera.
     */
    public List<String> supportedFocusModes = Collections.emptyList();

    public int maxExposureCompensation = 0;

    public int minExposureCompensation = 0;

    /**
     * Last value accepted by setExposureCompensation; configureCamera resets it to 0 without
     * writing that value to the device.
     */
    public int exposureCompensation = 0;


    /**
     * The screen size must be readable from the context here, because the preview bound is
     * computed once and never refreshed.
     */
    public CameraSession(Context context) {
        this.context = context;
        computePreviewSize();
    }

    public static class PreviewSize {
        public int width;
        public int height;

        public PreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }


    // Picks the largest size within maxPreviewSize; while none fits, moves to smaller sizes.
    public static Camera.Size findPreviewSize(List<Camera.Size> sizes, int maxPreviewSize) {
        // Walks the list once, keeping a best candidate. While best fits the bound, a size
        // replaces it only if it also fits and is at least as large on both sides. While best is
        // too big, any size no larger on both sides replaces it. For [1920x1080, 1280x720,
        // 640x480] with bound 1500: 1920x1080 is too big, 1280x720 replaces it, and 640x480 is
        // smaller, so 1280x720 is returned. An empty list throws from get(0).
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            boolean betterThanBest = false;
            if (best.width <= maxPreviewSize && best.height <= maxPreviewSize) {
                if (size.width >= best.width && size.height >= best.height) {
                    betterThanBest = true;
                }
                if (size.width > maxPreviewSize || size.height > maxPreviewSize) {
                    betterThanBest = false;
                }
            } else {
                // A size that is larger on one side but smaller on the other never replaces best,
                // so the result can depend on list order.
                if (size.width <= best.width && size.height <= best.height) {
                    betterThanBest = true;
                }
            }

            if (betterThanBest) {
                best = size;
            }
        }
        return best;
    }

    private void computePreviewSize() {
        screenWidth = DimenUtils.getScreenWidth(context);
        screenHeight = DimenUtils.getScreenHeight(context);
        // Takes the longer screen side, capped at MAX_PREVIEW_SIZE: a 1080x2340 screen gives
        // min(1500, 2340) = 1500, and a 720x1280 screen gives 1280.
        previewSize = Math.min(MAX_PREVIEW_SIZE, Math.max(screenWidth, screenHeight));
        PasteurLog.info(TAG, "screen size: " + screenWidth + " x " + screenHeight);
        PasteurLog.info(TAG, "require preview size: " + previewSize);
    }

    /**
     * Opens the first camera whose facing matches this.facing. If none matches, it returns a null
     * camera with id 0; if opening fails, it returns a null camera with the matching id.
     */
    private Pair<Camera, Integer> findCameraByFacing() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera camera = null;
        int cameraId = 0;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == this.facing) {
                camera = openCameraById(i);
                cameraId = i;
                break;
            }
        }
        return new Pair<>(camera, cameraId);
    }

    /**
     * Does nothing while a camera is open. With a known cameraId it opens that id directly,
     * leaving cameraInfo and the cached focus and exposure values as they were. Otherwise the
     * facing search goes through applyCamera, which refreshes them.
     */
    private void openCamera() {
        if (camera != null) {
            return;
        }
        if (this.cameraId != -1) {
            this.camera = Camera.open(this.cameraId);
        } else {
            Pair<Camera, Integer> pair;
            pair = findCameraByFacing();
            applyCamera(pair);
        }
    }

    /**
     * Values come from the device once per applyCamera. With no camera, only the focus list is
     * reset and the exposure range keeps its previous values.
     */
    private void readCameraParameters() {
        if (camera == null) {
            supportedFocusModes = Collections.emptyList();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        supportedFocusModes = parameters.getSupportedFocusModes();
        maxExposureCompensation = parameters.getMaxExposureCompensation();
        minExposureCompensation = parameters.getMinExposureCompensation();
        PasteurLog.info(TAG, "support focus modes: " + Arrays.toString(supportedFocusModes.toArray()));
        PasteurLog.info(TAG, "support exposure range: [" + minExposureCompensation + "," + maxExposureCompensation + "]");
    }

    public int getCameraId() {
        return cameraId;
    }

    public int getExposureCompensation() {
        return exposureCompensation;
    }

    public int getFacing() {
        return facing;
    }

    public String getFlashMode() {
        return flashMode;
    }


    public int getMaxExposureCompensation() {
        return maxExposureCompensation;
    }

    public int getMinExposureCompensation() {
        return minExposureCompensation;
    }

    /**
     * cameraInfo is set only in applyCamera, so a camera must have been chosen through the facing
     * search before this is called.
     */
    public int getSensorOrientation() {
        return cameraInfo.orientation;
    }

    public int getPictureWidth() {
        // unknown if camera null
        return pictureWidth;
    }

    public int getPictureHeight() {
        // unknown if camera null
        return pictureHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public boolean isFrontFacing() {
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Clears the preview callback before stopping and releasing. Any exception is logged and
     * swallowed; if it is thrown before the last step, camera keeps its old reference.
     */
    public void releaseCamera() {
        try {
            if (camera == null) {
                return;
            }
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        } catch (Exception e) {
            PasteurLog.info(TAG, "Error in cleaning up camera:" + e.getMessage());
        }
    }

    /**
     * Only records the wanted facing. It takes effect at the next lookup by facing, which
     * openCamera does only while cameraId is -1.
     */
    public void setFacingBack() {
        this.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public void setFacingFront() {
        this.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    }


    public void configureCamera() {
        openCamera();
        if (camera == null) {
            ToastUtils.show(R.string.failed_to_open_camera);
            return;
        }
        // enableShutterSound returns whether the request was accepted; the result is only logged.
        boolean disableShutterSound = camera.enableShutterSound(false);
        PasteurLog.info(TAG, "disableShutterSound result: " + disableShutterSound);
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }
        // Flash is forced off here, then overwritten with the remembered flashMode after the sizes
        // are set, so the remembered mode is what reaches the device.
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        // Sizes are written into the same parameters object, so one setParameters call applies
        // sizes, focus and flash together. If that call fails, all of them are lost and only a
        // warning is logged.
        setupPictureSize(parameters);
        parameters.setFlashMode(this.flashMode);
        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            PasteurLog.warn(TAG, "===!!failed to set camera picture and preview size!!===");
        }
        exposureCompensation = 0;
    }

    /**
     * Both bounds must be non-zero: a range such as [0, 4] counts as unsupported, and before any
     * camera is read both bounds are 0.
     */
    public boolean isExposureSupported() {
        return minExposureCompensation != 0
                && maxExposureCompensation != 0
                && maxExposureCompensation > minExposureCompensation;
    }

    public void switchCamera() {
        Pair<Camera, Integer> cameraIntegerPair;
        // 0 equals CAMERA_FACING_BACK, so with no camera open the switch goes to the front camera.
        int oldFacing = 0;
        if (camera != null) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            // The facing is read from the system for the current id rather than taken from
            // this.facing.
            Camera.getCameraInfo(cameraId, cameraInfo);
            oldFacing = cameraInfo.facing;
            releaseCamera();
        }
        if (oldFacing != Camera.CameraInfo.CAMERA_FACING_BACK) {
            this.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            cameraIntegerPair = findCameraByFacing();
        } else {
            this.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            cameraIntegerPair = findCameraByFacing();
        }
        // If the requested facing has no camera, applyCamera falls back to id 0 and takes facing
        // from that camera.
        applyCamera(cameraIntegerPair);
    }

    public boolean setFocusMode(String mode) {
        if (camera == null) {
            return false;
        }
        // The mode is checked against the cached list, so unsupported modes are rejected before
        // any device call.
        if (!supportedFocusModes.contains(mode)) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFocusMode(mode);
        try {
            camera.setParameters(parameters);
            return true;
        } catch (Exception e) {
            PasteurLog.warn(TAG, "fail to set focus mode");
            return false;
        }
    }

    public static Camera.Size findPictureSize(List<Camera.Size> sizes, int previewWidth, int previewHeight, int maxSize) {
        Camera.Size chosenSize = null;
        // Aspect ratio of the chosen preview; picture sizes within 0.01 of it are candidates.
        double target = 1. * previewWidth / previewHeight;
        for (Camera.Size size : sizes) {
            double ratio = 1. * size.width / size.height;
            // Among matching sizes within maxSize on both sides, the widest wins. For a 1280x720
            // preview (ratio 1.778) with maxSize 3000, 4000x2250 is too large and 2560x1440 beats
            // 1920x1080.
            if ((Math.abs(ratio - target) < 0.01)
                    && (chosenSize == null || chosenSize.width < size.width)
                    && size.width <= maxSize
                    && size.height <= maxSize) {
                chosenSize = size;
            }
        }
        // With no match, the first listed size is used even if it exceeds maxSize or has another
        // ratio; an empty list throws.
        if (chosenSize == null) {
            chosenSize = sizes.get(0);
        }
        return chosenSize;
    }

    /**
     * Returns null instead of throwing when Camera.open fails for this id.
     */
    @Nullable
    private Camera openCameraById(int i) {
        Camera camera = null;
        try {
            camera = Camera.open(i);
        } catch (Exception e) {
            e.printStackTrace();
            PasteurLog.info(TAG, "failed to open camera");
        }
        return camera;
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean focusOnArea(Rect rect) {
        if (camera == null) {
            return false;
        }
        PasteurLog.info(TAG, "tryToSetupFocusAndMeteringArea: " + rect);
        Camera.Parameters parameters = camera.getParameters();
        // Focus areas and mode change only if the device reports auto focus. The mode then prefers
        // continuous-picture over auto, judged by the cached list.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            if (rect != null && !rect.isEmpty()) {
                // Camera.Area takes the rect in the driver's -1000..1000 coordinate space, here
                // with weight 1000. A null or empty rect leaves the existing areas untouched.
                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(rect, 1000)));
            }
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        // Metering areas are set only when the device supports at least one.
        if (parameters.getMaxNumMeteringAreas() > 0) {
            if (rect != null && !rect.isEmpty()) {
                parameters.setMeteringAreas(Collections.singletonList(new Camera.Area(rect, 1000)));
            }
        }
        // Returns true whenever the write succeeds, even if no area or mode was changed.
        try {
            camera.setParameters(parameters);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            PasteurLog.warn(TAG, "failed to set parameter while setting up focus");
            return false;
        }
    }

    public void setExposureCompensation(int exposureCompensation) {
        if (camera == null) {
            return;
        }
        if (!isExposureSupported()) {
            PasteurLog.warn(TAG, "exposure adjustment is not supported");
            return;
        }
        // Out-of-range values are dropped silently, leaving the stored value unchanged.
        if (exposureCompensation < minExposureCompensation || exposureCompensation > maxExposureCompensation) {
            return;
        }
        this.exposureCompensation = exposureCompensation;
        Camera.Parameters params = camera.getParameters();
        params.setExposureCompensation(exposureCompensation);
        // Unlike the other setters, an exception from setParameters is not caught here.
        camera.setParameters(params);
    }

    /**
     * The mode is remembered only while a camera is open; empty or null values are ignored.
     */
    public void setFlashMode(@NonNull String flashMode) {
        if (camera == null || TextUtils.isEmpty(flashMode)) {
            return;
        }
        this.flashMode = flashMode;
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(this.flashMode);
        try {
            camera.setParameters(params);
        } catch (Exception e) {
            PasteurLog.warn(TAG, "failed to apply flash mode");
        }
    }

    /**
     * Accepts a null camera: the id and facing are still taken from the pair and the system info,
     * so after a failed lookup they reflect camera 0 or the matching id.
     */
    private void applyCamera(Pair<Camera, Integer> pair) {
        camera = pair.first;
        cameraId = pair.second;
        cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        facing = cameraInfo.facing;
        readCameraParameters();
    }

    /**
     * Produces "WxH, " for each size, with a trailing separator; it is used only for logging.
     */
    private String formatSizes(List<Camera.Size> sizes) {
        StringBuilder sizeList = new StringBuilder();
        for (Camera.Size size : sizes) {
            sizeList.append(size.width).append("x").append(size.height).append(", ");
        }
        return sizeList.toString();
    }

    /**
     * The preview is chosen first, against the screen-based bound, and the picture size is then
     * matched to its aspect ratio, so preview and photo share a shape where possible. Fields are
     * updated before the parameters are written, so the getters reflect the choice even if the
     * later setParameters call fails.
     */
    private void setupPictureSize(Camera.Parameters parameters) {
        PasteurLog.info(TAG, "setupPictureSize");
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        PasteurLog.info(TAG, "supported picture sizes are: " + formatSizes(pictureSizes));
        PasteurLog.info(TAG, "supported preview sizes are: " + formatSizes(previewSizes));
        Camera.Size chosenPreviewSize = findPreviewSize(previewSizes, previewSize);
        PasteurLog.info(TAG, "chosen preview size " + chosenPreviewSize.width + " x " + chosenPreviewSize.height);
        Camera.Size chosenPictureSize = findPictureSize(pictureSizes, chosenPreviewSize.width, chosenPreviewSize.height, MAX_PICTURE_SIZE);
        PasteurLog.info(TAG, "chosen picture size " + chosenPictureSize.width + " x " + chosenPictureSize.height);
        pictureWidth = chosenPictureSize.width;
        pictureHeight = chosenPictureSize.height;
        previewHeight = chosenPreviewSize.height;
        previewWidth = chosenPreviewSize.width;
        parameters.setPictureSize(pictureWidth, pictureHeight);
        parameters.setPreviewSize(previewWidth, previewHeight);
    }

}
