/*
 * Runs a live camera screen inside a fragment: it opens a camera session and feeds its frames
 * through a GL renderer that applies the chosen filter and beauty values. It turns taps, swipes
 * and the shutter button into focus, filter changes, photo capture and press-and-hold video
 * recording. startCamera wires every panel, slider and recorder callback once permissions allow,
 * and cleanUp undoes that wiring, so the two must stay paired; cameraStarted keeps startCamera
 * from running twice. updateLayout derives the preview rectangle from the selected ratio and
 * animates the renderer's output area toward it. Each saved photo or video becomes capturedUri,
 * which returnCaptureResult hands to the media picker or to an edit screen together with the
 * template built from the current filter and makeup state.
 */
package com.by.butter.camera.gallery.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.ProductItemSchema;
import com.by.butter.camera.entity.Ratio;
import com.by.butter.camera.entity.edit.AdditionalTemplateBuilder;
import com.by.butter.camera.entity.edit.ButterFilterSchema;
import com.by.butter.camera.entity.edit.Template;
import com.by.butter.camera.entity.edit.brush.BitmapBrush;
import com.by.butter.camera.entity.edit.brush.Brush;
import com.by.butter.camera.entity.edit.brush.BrushParser;
import com.by.butter.camera.entity.privilege.Filter;
import com.by.butter.camera.gallery.widget.CameraBottomControlsLayout;
import com.by.butter.camera.gallery.widget.CameraButton;
import com.by.butter.camera.gallery.widget.CameraFiltersPanel;
import com.by.butter.camera.gallery.widget.CameraFloatingHintView;
import com.by.butter.camera.gallery.widget.CameraFocusView;
import com.by.butter.camera.gallery.widget.CameraMakeupPanel;
import com.by.butter.camera.gallery.widget.CameraTopControlsLayout;
import com.by.butter.camera.gallery.widget.PhotoTakenPreviewLayout;
import com.by.butter.camera.gallery.widget.ShutterView;
import com.by.butter.camera.permission.PermissionHintLayout;
import com.by.butter.camera.permission.Permissions;
import com.by.butter.camera.productdownload.widget.DingProgressView;
import com.by.butter.camera.widget.ButterSlider;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import app.analytics.event.CameraEvent;
import app.analytics.event.EditTracker;
import app.config.ApiConfig;
import app.base.BaseFragment;
import app.event.EventBusHelper;
import app.pick.CameraTouchHandler;
import app.pick.MediaPickerView;
import app.pick.PickConfig;
import app.camera.render.CameraController;
import app.camera.render.CameraSession;
import app.camera.render.OrientationSensor;
import app.camera.render.OriginalTextureFilter;
import ext.camera.app.core.capture.event.CaptureResultEvent;
import com.by.butter.camera.pick.target.RecordAnimationTarget;
import app.download.task.DownloadMissingEvent;
import app.download.schema.DownloadManager;
import ext.camera.app.core.log.FilterLogger;
import app.permission.PermissionChecker;
import ext.camera.app.core.permission.PermissionRequester;
import app.camera.base.core.graphics.CameraUtil;
import app.camera.base.core.graphics.MakeupPreset;
import app.camera.base.core.graphics.MakeupValues;
import app.view.IntentLauncher;
import app.view.ViewExtensionsKtKt;
import app.common.PasteurLog;
import app.common.activity.ActivityHelper;
import app.lottie.AnimationUtils;
import app.util2.IntentFactory;
import app.util2.PreferenceUtil;
import app.media.recorder.MediaInfo;
import app.media.recorder.MediaInfoKt;
import app.media.recorder.RecorderListener;
import f.d.a.a.q0.cache.CacheUtil;
import f.d.a.a.q0.cache.FileDeleter;
import app.common.text.StringUtils;
import ext.graphics.assets.shader.spec.ShaderFiles;
import ext.graphics.engine.callback.RenderCallback;
import app.filter.impl.BeautyParams;
import app.filter.impl.LicenseChecker;
import app.util3.GlRenderer;
import app.render.texture.FrameStats;
import app.render.texture.Texture;

import java.io.File;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import androidx.core.graphics.ColorUtils;
import androidx.core.math.MathUtils;
import androidx.lifecycle.Lifecycle;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * The annotation lists camera, storage and audio permissions, but the checks in this class only
 * require CAMERA_PERMISSIONS before starting the camera; the audio grant only decides whether the
 * recorder is muted.
 */
@Permissions(value = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
        requestOnNeeded = true)
public class CameraFragment extends BaseFragment implements CameraTopControlsLayout.Callback,
        CameraBottomControlsLayout.Callback, CameraTouchHandler.TouchListener {
    public static final String TAG = "CameraFragment";

    // Filter that startCamera preselects when the front camera starts and no filter is chosen yet.
    public static final String DEFAULT_FILTER_ID = "17";
    public static final String FALLBACK_FILTER_ID = "17";

    // Idle time before the exposure slider fades out; every showExposureSlider call removes the
    // pending hide and posts it again, so the wait restarts on each interaction.
    public static final long EXPOSURE_HIDE_DELAY_MILLIS = 2000;
    // Same idle delay for the filter slider, restarted on every showFilterSlider call.
    public static final long FILTER_HIDE_DELAY_MILLIS = 3000;
    // Length of the preview rect and clear color transition that animatePreview runs after each
    // layout change.
    public static final long ANIMATION_DURATION_MILLIS = 200;

    // Minimum grant for starting the camera; audio is left out, so photos and silent videos still
    // work without the microphone.
    public static String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @BindDimen(R.dimen.camera_bottom_controls_height)
    public int mBottomLayoutHeight;
    @BindView(R.id.preview_layout)
    public PhotoTakenPreviewLayout mPreviewLayout;
    @BindView(R.id.root)
    public ViewGroup mRoot;
    @BindView(R.id.shoot_flash)
    public ShutterView mShutterView;
    @BindInt(R.integer.default_anim_duration_fast)
    public int mPanelAnimationDurationMillis;
    @BindView(R.id.camera_top_controls_layout)
    public CameraTopControlsLayout mCameraTopControlsLayout;
    @BindView(R.id.camera_bottom_controls_layout)
    public CameraBottomControlsLayout mCameraBottomControlsLayout;
    @BindView(R.id.camera_album_button)
    public View mAlbumButton;
    @BindColor(R.color.filter_name_color_selected)
    public int mFilterNameColorSelected;
    @BindColor(R.color.filter_name_color)
    public int mFilterNameColor;
    @BindView(R.id.filter_slider)
    public ButterSlider mFilterSlider;
    @BindView(R.id.makeup_slider)
    public ButterSlider mMakeupSlider;
    @BindView(R.id.exposure_slider)
    public ButterSlider mExposureSlider;
    @BindView(R.id.permission_hint_layout)
    public PermissionHintLayout mPermissionLayout;
    @BindView(R.id.surface_view_container)
    public ViewGroup mContainer;
    @BindView(R.id.focus_view)
    public CameraFocusView mFocusView;
    @BindView(R.id.camera_button)
    public CameraButton mCameraButton;
    @BindView(R.id.processing_progress_view)
    public MaterialProgressBar mProcessingProgressView;
    @BindView(R.id.preview_placeholder)
    public View mPreviewPlaceholder;
    @BindInt(R.integer.camera_activity_filter_per_screen)
    public int mFiltersPerScreen;
    @BindView(R.id.filter_floating_hint_view)
    public CameraFloatingHintView mFloatingHintView;
    @BindView(R.id.camera_filters_panel)
    public CameraFiltersPanel mFiltersPanel;
    @BindView(R.id.camera_makeup_panel)
    public CameraMakeupPanel mMakeupPanel;
    @BindDimen(R.dimen.camera_filters_item_height)
    public int mCameraFiltersItemHeight;
    @BindDimen(R.dimen.camera_panel_height)
    public int mPanelHeight;
    @BindInt(R.integer.default_anim_duration_fast)
    public int mDuration;

    // Guards startCamera against a second setup; startCamera sets it and cleanUp clears it, and
    // applySettingsRunnable does nothing while it is false.
    public boolean cameraStarted;
    public CameraTouchHandler touchHandler;
    // Flipped at the top of toggleVideoRecord; the shutter long-press callbacks and the record
    // animator's end listener read it to decide whether an event starts or stops recording.
    public boolean recording;

    public OrientationSensor orientationSensor;
    // Holds a color despite its name: animatePreview blends from this value and stores its end
    // color, black or white, here when an animation finishes, so the next transition starts from
    // the last clear color. It is -1 until the first animation ends.
    public int lastOrientation = -1;

    public CaptureCallback captureListener;
    public OriginalTextureFilter previewConfig;
    public GlRenderer filterRenderer;

    // True from the start of takePhoto until the capture completable terminates, so extra shutter
    // taps during a capture are dropped.
    public boolean capturing;
    public PermissionRequester permissionRequester;
    public ValueAnimator recordAnimator;
    public MediaPickerView pMediaPickerView;
    public ValueAnimator previewAnimator;
    public Template template;
    // Set by configure; in pick mode results go to the media picker and no captured thumbnail is
    // shown.
    public boolean pickMode;
    // Set by configure; onCreateView reads it to allow long-press video on the shutter button, so
    // configure must run before the view is created.
    public boolean pickVideo;
    public File outputFile;
    // Set once a photo or a long enough video is saved; hasCaptureTarget and returnCaptureResult
    // need it, and takePhoto clears it before each new capture.
    public Uri capturedUri;
    public DingProgressView progressView;
    // Thumbnail waiting to be displayed; showPreviewBitmap takes it and sets the field back to
    // null, so each bitmap is shown at most once.
    public Bitmap previewBitmap;

    // Collects ratio, selected filter and makeup values for the result; built from the first
    // template seen, in setTemplate or in onCreateView, and never replaced afterwards.
    public AdditionalTemplateBuilder templateBuilder = null;
    // Set by updateLayout so the next slider alignment runs once per layout change; each align
    // method clears its flag only after it has moved a visible slider.
    public boolean makeupSliderPending;
    public boolean filterSliderPending;
    // True when the preview rect overlaps the bottom controls; drives the dark styling of the
    // controls and panels, the status bar mode and the end color of the preview animation.
    public boolean bottomDarkMode;
    public SurfaceView surfaceView;
    public int touchSlop;
    public CameraController cameraController;
    // Fade-out only; the animation listener added in onCreateView sets the slider to GONE once its
    // alpha reaches zero. The next two runnables follow the same pattern.
    public Runnable hideExposureRunnable = new Runnable() {
        @Override
        public void run() {
            mExposureSlider.animate().alpha(0.f).start();
        }
    };

    public Runnable hideFilterRunnable = new Runnable() {
        @Override
        public void run() {
            mFilterSlider.animate().alpha(0.f).start();
        }
    };
    public Runnable hideMakeupRunnable = new Runnable() {
        @Override
        public void run() {
            mMakeupSlider.animate().alpha(0.f).start();
        }
    };

    // The record animator's duration is the maximum video length, so when its progress reaches the
    // end while still recording, this stops the recording.
    public Animator.AnimatorListener recordAnimationListener = new AnimationUtils.AnimationEndListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (recording) {
                toggleVideoRecord();
            }
        }
    };

    // UI rotation derived from the orientation sensor in onResume; only 0, 90, -90 and 180 are
    // ever assigned, and the camera controller always receives the negated value.
    public int rotation = 0;

    public CameraSession cameraSession;
    public Context context;

    /**
     * Frame of the album button, used as the origin of the preview layout.
     */
    public Rect previewBounds = new Rect();
    // Root, top controls and bottom controls in root coordinates, refreshed by updateLayout just
    // before the crop rect is computed from them.
    public Rect rootBounds = new Rect();
    public Rect topControlsBounds = new Rect();
    public Rect bottomControlsBounds = new Rect();

    /**
     * Current preview area within the root. It is reset on clean up.
     */
    public Rect previewRect = new Rect();
    // Interpolated preview rect, written on every animation frame and handed to previewConfig as
    // the renderer's output area.
    public Rect lastPreviewRect = new Rect();

    // Focus area in the camera's [-1000, 1000] coordinate space, reused across taps.
    public Rect focusRect = new Rect();

    // The same instance is given to the renderer and to the camera controller in onCreateView, so
    // changing its fields in applyMakeupValues reaches both without another call.
    public BeautyParams beautyParams = new BeautyParams(true, true);

    // Posted on the container at the end of startCamera so it runs after layout, and removed in
    // cleanUp; it re-applies the layout, the filter saved in the builder, the makeup preset and
    // the template's download state.
    public Runnable applySettingsRunnable = new Runnable() {
        @Override
        public void run() {
            // cleanUp can run between posting and running this.
            if (!cameraStarted) {
                return;
            }
            updateLayout();

            // Restores a filter that saveSelectedFilter stored earlier, looked up by id in the
            // panel; unknown ids are ignored.
            final ButterFilterSchema selectedFilter = templateBuilder.getSelectedFilter();
            if (selectedFilter != null && selectedFilter.getFilterId() != null) {
                selectFilterById(selectedFilter.getFilterId());
            }

            if (mMakeupPanel.hasPreset()) {
                applyMakeupPreset(mMakeupPanel.getPreset());
            }

            // Only templates with a non-empty id are checked for downloads; the background brush's
            // group id is passed along only when the brush is a bitmap brush.
            if (template != null && !StringUtils.isEmpty(template.getId())) {
                String background = template.getBackground();
                Brush brush = BrushParser.INSTANCE.get(background);
                String groupId = null;
                if (brush instanceof BitmapBrush) {
                    groupId = ((BitmapBrush) brush).getBrushGroupId();
                }
                boolean availableLocally = DownloadManager.productOps.ensureDownloaded(template.getId(), null, null, template.getButterFilterSchemas(), groupId);
                // When ensureDownloaded reports false, the template's own filter is selected in
                // the panel.
                if (!availableLocally) {
                    selectTemplateFilter();
                }
            }
        }
    };

    @NotNull
    @Override
    public String getPageName() {
        return TAG;
    }

    // True when the filters panel or the makeup panel is open; used to skip the captured thumbnail
    // while a panel covers the bottom area.
    private boolean isAnyPanelVisible() {
        return mFiltersPanel.getVisibility() == View.VISIBLE || mMakeupPanel.getVisibility() == View.VISIBLE;
    }

    // False when the session holds no open camera; photo, recording, touch focus and most of
    // startCamera return early on it.
    private boolean hasCamera() {
        return cameraSession.getCamera() != null;
    }


    // Cancels the shutter progress ring. cancel comes before removeAllListeners, so a running
    // animator's end listener can still fire, and with recording still true that stops the
    // recording through toggleVideoRecord. Progress is reset to 0 only when an animator exists.
    @UiThread
    private void cancelRecordProgress() {
        PasteurLog.info(TAG, "cancelRecordProgressAnimation");
        if (recordAnimator != null) {
            recordAnimator.cancel();
            recordAnimator.removeAllListeners();
            mCameraButton.setProgress(0);
        }
    }

    // Undoes startCamera: releases the controller and the camera, drops every panel and slider
    // callback, cancels pending settings and animations, disables touch and empties the preview
    // rect, so the next updateLayout animates from a centered line again. onPause and
    // onSwitchCamera call it.
    private void cleanUp() {
        PasteurLog.info(TAG, "clean up all");
        cameraStarted = false;

        // Listeners are removed before cancel, so the preview animator's end callback cannot
        // re-enable the UI after the session is torn down.
        if (previewAnimator != null) {
            previewAnimator.removeAllListeners();
            previewAnimator.removeAllUpdateListeners();
            previewAnimator.cancel();
        }
        cameraController.release();
        mContainer.removeCallbacks(applySettingsRunnable);

        mFiltersPanel.setCallback(null);
        mMakeupPanel.setCallback(null);

        touchHandler.setEnabled(false);
        orientationSensor.stop();
        cameraSession.releaseCamera();

        releaseRecordAnimator();
        recordAnimator = null;
        recording = false;

        setUiStatus(1, true);
        previewRect.set(0, 0, 0, 0);

        mMakeupSlider.setCallback(null);
        mFilterSlider.setCallback(null);
        mExposureSlider.setCallback(null);

        cancelRecordProgress();
        mCameraButton.setExpanded(false, null);
    }

    // Stops and forgets the record animator; createRecordAnimator builds a fresh one on the next
    // startCamera.
    private void releaseRecordAnimator() {
        if (recordAnimator == null) {
            return;
        }
        cancelRecordProgress();
        recordAnimator.removeAllUpdateListeners();
        recordAnimator.removeAllListeners();
        recordAnimator = null;
    }

    // Drops the filter stored in the builder; toggleVideoRecord uses it when recording without a
    // template.
    private void clearTemplateFilter() {
        if (templateBuilder != null) {
            templateBuilder.clearFilter();
        }
    }

    // Moves the pending thumbnail into the preview layout, which grows it out of the album
    // button's frame; it needs both a bitmap and a captured URI.
    @UiThread
    private void showPreviewBitmap() {
        if (previewBitmap == null || capturedUri == null) {
            return;
        }

        final Bitmap bitmap = previewBitmap;
        previewBitmap = null;

        // Fills previewBounds with the album button's frame relative to mRoot, then shifts it by
        // one button size depending on rotation; for a 120x120 button at rotation 180 the frame
        // moves 120 left and 120 up, at -90 only 120 up.
        ViewExtensionsKtKt.getFrameTo(mAlbumButton, mRoot, previewBounds);
        final int bottomLayoutWidth = mAlbumButton.getWidth();
        final int bottomLayoutHeight = mAlbumButton.getHeight();
        switch (rotation) {
            case -90:
                previewBounds.offset(0, -bottomLayoutHeight);
                break;
            case 90:
                previewBounds.offset(-bottomLayoutWidth, 0);
                break;
            case 180:
                previewBounds.offset(-bottomLayoutWidth, -bottomLayoutHeight);
                break;
            case 0:
            default:
                // do nothing
                break;
        }
        PasteurLog.info(TAG, "about to show preview layout");
        mPreviewLayout.showPreview(bitmap, previewBounds, mRoot.getWidth());
    }

    // In pick mode the URI goes to the picker. Otherwise the built template, if any, is added as a
    // string extra under additional_template, and getActivity() is finished.
    @UiThread
    private void returnCaptureResult() {
        if (capturedUri == null) {
            return;
        }
        if (pickMode) {
            pMediaPickerView.onCaptureResult(new CaptureResultEvent(capturedUri.toString()));
        } else {
            EditTracker.trackCameraCapture(cameraSession.isFrontFacing());
            Intent intent = IntentFactory.createEditIntent(context, capturedUri);
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle != null) {
                intent.putExtras(bundle);
            }

            // The builder's current state, including filter and makeup values, is serialized with
            // the app's Gson instance.
            final Template template = this.templateBuilder != null ? this.templateBuilder.build() : null;
            if (template != null) {
                intent.putExtra("additional_template", ApiConfig.GsonHolder.getGson().toJson(template));
            }

            startActivity(intent);
            getActivity().finish();
        }
    }

    // Fits the current ratio into the container through CameraUtil.fitRatioIntoRect; only the
    // width and height of the fitted rect are returned, its offset is dropped.
    private CameraSession.PreviewSize buildCameraSize() {
        final int width = mContainer.getWidth();
        final int height = mContainer.getHeight();

        final com.by.butter.camera.entity.Ratio expected = templateBuilder.getCurrentRatio();
        final Rect container = new Rect();
        CameraUtil.fitRatioIntoRect(width, height, expected, container);

        return new CameraSession.PreviewSize(
                container.width(),
                container.height()
        );
    }

    // Cancels any scheduled hide and hides at once, so an older delayed hide cannot later fire on
    // a slider that was shown again.
    private void hideFilterSlider() {
        mFilterSlider.removeCallbacks(hideFilterRunnable);
        hideFilterRunnable.run();
    }

    // Closes whichever panels are open and returns true if any was; onBackPressed uses the result
    // to consume the back press. When something closed, the shutter button and progress view
    // return to their normal size and place and the bottom controls slide back in.
    private boolean hideOpenPanels() {
        hideFilterSlider();
        hideMakeupSlider();

        boolean changed = false;
        if (mFiltersPanel.getVisibility() == View.VISIBLE) {
            mFiltersPanel.setPanelShown(false);
            hideFilterSlider();
            changed = true;
        }

        if (mMakeupPanel.getVisibility() == View.VISIBLE) {
            mMakeupPanel.setPanelShown(false);
            changed = true;
        }

        if (changed) {
            mCameraButton.setExpanded(false, 0.f);
            mProcessingProgressView.setScaleX(1.f);
            mProcessingProgressView.setScaleY(1.f);
            mProcessingProgressView.setTranslationY(0.f);
            animateBottomControls(true);
        }

        return changed;
    }

    // Runs the fade directly; showMakeupSlider posts no delayed hide, so the makeup slider stays
    // visible until it is hidden here.
    private void hideMakeupSlider() {
        hideMakeupRunnable.run();
    }

    // Selects the template's filter in the panel; does nothing without a template or without a
    // filter schema on it.
    private void selectTemplateFilter() {
        if (template == null) {
            return;
        }
        final ButterFilterSchema schema = template.getButterFilterSchema();
        if (schema == null) {
            return;
        }
        mFiltersPanel.selectFilterById(schema.getFilterId());
    }

    // Order matters here: the session is configured before the controller, cameraStarted is set
    // before the camera check so a missing camera still blocks a second start, and
    // applySettingsRunnable is posted last so it runs after every callback below is in place.
    private void startCamera() {
        if (cameraStarted) {
            return;
        }

        mPermissionLayout.setVisibility(View.GONE);

        createRecordAnimator();

        touchHandler.setEnabled(true);

        cameraSession.configureCamera();

        // The controller gets the negated UI rotation and the aspect ratio of the builder's
        // current ratio.
        cameraController.configure(-rotation, templateBuilder.getCurrentRatio().getAspectRatio());
        // The renderer calls onFrame off the UI thread, so hiding the placeholder and showing the
        // template hint are posted to the UI thread; the callback returns true on every frame.
        filterRenderer.setRenderCallback(new RenderCallback() {
            @Override
            public boolean onFrame(Texture texture, FrameStats frameStats) {
                runOnUiThreadSafelyIfActive(new Runnable() {
                    @Override
                    public void run() {
                        mPreviewPlaceholder.setVisibility(View.GONE);
                        if (template != null) {
                            mFloatingHintView.showStringResource(R.string.camera_ding_hint);
                        }
                    }
                });
                return true;
            }
        });
        cameraStarted = true;

        // Without a camera no further callbacks are wired, and the sensor is not started here.
        if (!hasCamera()) {
            return;
        }
        orientationSensor.start();

        mCameraTopControlsLayout.setRotation(rotation, rotation);
        mCameraTopControlsLayout.setRatio(null, rotation);
        mCameraBottomControlsLayout.onRotationChanged(rotation, rotation);

        // Recorder events: a stopped recording with an existing file goes to processVideo; errors
        // clear the flash mode and reset the shutter; ready starts the progress animation. The
        // last two post to the shutter button so their UI work runs on the UI thread.
        cameraController.setRecorderListener(new RecorderListener() {
            @Override
            public void onStopped(File file) {
                if (file != null && file.exists()) {
                    processVideo(file);
                }
            }

            @Override
            public void onError() {
                cameraSession.setFlashMode((String) null);
                mCameraButton.post(new Runnable() {
                    @Override
                    public void run() {
                        recording = false;
                        cancelRecordProgress();
                        mCameraButton.setExpanded(false, null);
                        fadeBottomControls(true);
                    }
                });
            }

            @Override
            public void onReady() {
                mCameraButton.post(new Runnable() {
                    @Override
                    public void run() {
                        startRecordAnimation();
                    }
                });
            }
        });

        // Recording proceeds without sound when RECORD_AUDIO is not granted.
        cameraController.setMuted(!hasAudioPermission());

        surfaceView.setOnTouchListener(touchHandler);

        cameraSession.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

        // The exposure callback is installed only when the session reports exposure support;
        // otherwise any earlier callback is removed.
        if (cameraSession.isExposureSupported()) {
            mExposureSlider.setCallback(new ButterSlider.ValueCallback() {
                @Override
                public void onValueChanged(float value, boolean fromUser) {
                    if (fromUser) {
                        showExposureSlider();
                    }
                    updateExposure(value);
                }
            });
        } else {
            mExposureSlider.setCallback(null);
        }

        // A legacy shader filter opens its product page instead of being applied; reselecting the
        // chosen filter shows the strength slider, or hides it when the filter is null; a new
        // selection copies its strength to the slider before applying it.
        mFiltersPanel.setCallback(new CameraFiltersPanel.FilterCallback() {
            @Override
            public void onLegacyShaderFilterSelected(@NotNull Filter filter) {
                final Intent intent = IntentFactory.createProductIntent(
                        ProductItemSchema.createList(filter)
                );
                IntentLauncher.launch(context, intent);
            }

            @Override
            public void onChosenFilterReselected(@Nullable Filter filter) {
                if (filter != null) {
                    mFilterSlider.setValue(filter.getStrength());
                    mFilterSlider.invalidate();
                    showFilterSlider();
                } else {
                    hideFilterSlider();
                }
            }

            @Override
            public void onFilterSelected(@Nullable Filter filter) {
                CameraEvent.INSTANCE.logSwitchFilterByClick();
                if (filter != null) {
                    mFilterSlider.setValue(filter.getStrength());
                }
                applyFilter(filter);
            }
        });

        mMakeupPanel.setCallback(new CameraMakeupPanel.Callback() {
            @Override
            public void onMakeupChanged(@Nullable MakeupValues values) {
                applyMakeupValues(values);
            }

            @Override
            public void onMakeupReset() {
                hideOpenPanels();
                CameraEvent.INSTANCE.logClearMakeup();
                applyMakeupValues((MakeupValues) null);
            }

            // Scales the preset's values by 100 for the slider, so a maximum of 0.8 becomes 80; it
            // acts only while the makeup panel is visible.
            @Override
            public void onMakeupItemSelected(int item) {
                if (mMakeupPanel.getVisibility() != View.VISIBLE) {
                    return;
                }
                final MakeupPreset preset = mMakeupPanel.getPreset();
                final float max = MakeupPreset.getMaxValue(item) * 100.f;
                final float anchor = preset.getAnchorValue(item) * 100.f;
                final float current = preset.getValue(item) * 100.f;
                mMakeupSlider.setAnchorValue(anchor);
                mMakeupSlider.setMax(max);
                mMakeupSlider.setValue(current);
                mMakeupSlider.invalidate();
                showMakeupSlider();
            }
        });

        // The renderer gets the strength on every change, but the chosen filter stores it,
        // truncated to int, only for user moves while a filter is chosen, so saveSelectedFilter
        // later records the user's value.
        mFilterSlider.setCallback(new ButterSlider.ValueCallback() {
            @Override
            public void onValueChanged(float value, boolean fromUser) {
                boolean active = mFiltersPanel.getChosenFilter() != null;
                if (fromUser && active) {
                    showFilterSlider();
                    mFiltersPanel.getChosenFilter().setStrength((int) value);
                }
                filterRenderer.setStrength(value);
            }
        });

        mMakeupSlider.setCallback(new ButterSlider.ValueCallback() {
            @Override
            public void onValueChanged(float value, boolean fromUser) {
                // Every change, from the user or from code, is written to the current makeup item
                // as an int.
                mMakeupPanel.setCurrentValue((int) value);
                if (fromUser) {
                    showMakeupSlider();
                }
            }
        });

        resetUiStatus(0);

        if (pickVideo) {
            mCameraBottomControlsLayout.scheduleHintHide();
        }

        // The default filter is applied only when nothing is chosen yet and the camera faces
        // front, so a user's choice survives a camera switch.
        if (mFiltersPanel.getChosenFilter() == null) {
            if (cameraSession.isFrontFacing()) {
                mFiltersPanel.selectFilterById(DEFAULT_FILTER_ID);
            }
        }

        // A null preset from the panel clears every makeup value through applyMakeupValues.
        if (cameraSession.isFrontFacing()) {
            applyMakeupPreset(mMakeupPanel.getPreset());
        }

        mContainer.post(applySettingsRunnable);
    }

    // Built once per session; its linear 0..1 value drives the shutter ring over the default
    // maximum video length.
    private void createRecordAnimator() {
        if (recordAnimator != null) {
            return;
        }
        recordAnimator = ValueAnimator.ofFloat(0, 1);
        recordAnimator.setDuration(context.getResources().getInteger(R.integer.video_max_length_millis_default));
        recordAnimator.setInterpolator(new LinearInterpolator());
        recordAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCameraButton.setProgress((Float) animation.getAnimatedValue());
            }
        });
    }

    // True when a filter is chosen or the builder reports beautification; takePhoto uses it to
    // decide whether a second, processed output file is needed and whether the source is removed.
    private boolean hasActiveEffects() {
        return mFiltersPanel.getChosenFilter() != null || templateBuilder.isBeautificationEnabled();
    }

    // A result is returned only when there is somewhere to send it, a template or pick mode, and
    // something to send.
    private boolean hasCaptureTarget() {
        return (template != null || pickMode) && capturedUri != null;
    }

    // Each call cancels the pending hide, fades the slider in and schedules a fresh hide after
    // EXPOSURE_HIDE_DELAY_MILLIS.
    private void showExposureSlider() {
        if (!cameraSession.isExposureSupported()) {
            return;
        }
        mExposureSlider.removeCallbacks(hideExposureRunnable);
        mExposureSlider.setVisibility(View.VISIBLE);
        mExposureSlider.animate().alpha(1.f).start();
        mExposureSlider.postDelayed(hideExposureRunnable,
                EXPOSURE_HIDE_DELAY_MILLIS);
    }

    // Alignment is posted so it runs after the slider has been laid out as VISIBLE; the hide is
    // rescheduled after FILTER_HIDE_DELAY_MILLIS.
    private void showFilterSlider() {
        mFilterSlider.removeCallbacks(hideFilterRunnable);
        mFilterSlider.setVisibility(View.VISIBLE);
        mFilterSlider.animate().alpha(1.f).start();
        mFilterSlider.post(new Runnable() {
            @Override
            public void run() {
                alignFilterSlider();
            }
        });
        mFilterSlider.postDelayed(hideFilterRunnable,
                FILTER_HIDE_DELAY_MILLIS);
    }

    // Alignment is posted for the same layout reason as the filter slider; no hide is scheduled.
    private void showMakeupSlider() {
        mMakeupSlider.setVisibility(View.VISIBLE);
        mMakeupSlider.animate().alpha(1.f).start();
        mMakeupSlider.post(new Runnable() {
            @Override
            public void run() {
                alignMakeupSliderPosition();
            }
        });
    }

    // Clears any earlier progress first, then attaches the end listener for this run; the next
    // cancelRecordProgress removes it again.
    @UiThread
    private void startRecordAnimation() {
        cancelRecordProgress();
        PasteurLog.info(TAG, "startRecordAnimation");
        if (recordAnimator != null) {
            recordAnimator.addListener(recordAnimationListener);
            recordAnimator.start();
        }
    }

    // Starts or stops recording according to the flag after flipping it. Without a template the
    // recording shows the selected filter and the builder's filter is cleared; with a template the
    // chosen filter is saved into the builder instead.
    private void toggleVideoRecord() {
        Boolean displaySelectedFilter = template == null;
        PasteurLog.info(TAG, "toggleVideoRecord, before displaySelectedFilter: " + recording);
        if (surfaceView == null) {
            return;
        }
        recording = !recording;
        PasteurLog.info(TAG, "toggleVideoRecord, after recording: " + recording);
        if (recording) {
            if (!hasCamera()) {
                return;
            }

            // Any flash mode other than off becomes torch so the light stays on through the whole
            // clip; stopping restores on or off from the top controls' button state.
            if (!Camera.Parameters.FLASH_MODE_OFF.equals(cameraSession.getFlashMode())) {
                cameraSession.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }

            // The UI is locked and open panels are closed before recording starts, so no panel can
            // change effects during a clip.
            setUiStatus(0, false);
            mCameraButton.setExpanded(true, null);
            hideOpenPanels();
            fadeBottomControls(false);

            cameraController.startRecording(displaySelectedFilter);

            if (displaySelectedFilter) {
                clearTemplateFilter();
            } else {
                saveSelectedFilter();
            }
        } else {
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(cameraSession.getFlashMode())) {
                cameraSession.setFlashMode(mCameraTopControlsLayout.isFlashOn()
                        ? Camera.Parameters.FLASH_MODE_ON
                        : Camera.Parameters.FLASH_MODE_OFF);
            }

            cancelRecordProgress();
            mCameraButton.setExpanded(false, null);
            fadeBottomControls(true);
            cameraController.stopRecording();
        }
    }

    // Runs at most once per updateLayout; if the slider is still hidden the flag stays set until
    // showFilterSlider posts another try. For a preview bottom of 1500 and a slider bottom of 1600
    // the slider moves up by 100; otherwise its translation resets to 0.
    private void alignFilterSlider() {
        if (!filterSliderPending) {
            return;
        }
        if (mFilterSlider.getVisibility() != View.VISIBLE) {
            return;
        }

        // Align the slider with the bottom of the preview area.
        final int preferredPosition = previewRect.bottom;
        if (mFilterSlider.getBottom() > preferredPosition) {
            // The slider overflows
            mFilterSlider.setTranslationY(preferredPosition - mFilterSlider.getBottom());
        } else {
            mFilterSlider.setTranslationY(0.f);
        }
        filterSliderPending = false;
    }

    // Same rule as alignFilterSlider, applied to the makeup slider.
    private void alignMakeupSliderPosition() {
        if (!makeupSliderPending) {
            return;
        }
        if (mMakeupSlider.getVisibility() != View.VISIBLE) {
            return;
        }

        // Align the slider with the bottom of the preview area.
        final int preferredPosition = previewRect.bottom;
        if (mMakeupSlider.getBottom() > preferredPosition) {
            // The slider overflows
            mMakeupSlider.setTranslationY(preferredPosition - mMakeupSlider.getBottom());
        } else {
            mMakeupSlider.setTranslationY(0.f);
        }
        makeupSliderPending = false;
    }

    // setLightMode always receives the opposite of bottomDarkMode.
    private void updateScreenState() {
        if (bottomDarkMode) {
            new ActivityHelper(getActivity()).setLightMode(false);
        } else {
            new ActivityHelper(getActivity()).setLightMode(true);
        }
    }

    // Recomputes the preview rect for the current ratio and spreads it: top and bottom dark modes,
    // the controller's aspect ratio, touch bounds and slider alignment; it ends by animating from
    // the old rect to the new one. With an empty previous rect the animation starts from a
    // zero-height line across the root's vertical centre.
    private void updateLayout() {
        if (surfaceView == null) {
            return;
        }

        final int width = mContainer.getWidth();
        final int height = mContainer.getHeight();

        final com.by.butter.camera.entity.Ratio expectedRatio = templateBuilder.getCurrentRatio();

        mCameraTopControlsLayout.setRatio(expectedRatio, rotation);

        rootBounds.set(0, 0, mRoot.getWidth(), mRoot.getHeight());
        topControlsBounds.set(0, 0, mCameraTopControlsLayout.getWidth(), mCameraTopControlsLayout.getHeight());
        bottomControlsBounds.set(0, mRoot.getHeight() - mCameraBottomControlsLayout.getHeight(),
                mCameraBottomControlsLayout.getWidth(), mRoot.getHeight());

        final Rect lastRect = new Rect();
        if (previewRect.isEmpty()) {
            lastRect.set(0, rootBounds.centerY(), rootBounds.width(), rootBounds.centerY());
        } else {
            lastRect.set(previewRect);
        }

        CameraUtil.computeCropRect(expectedRatio, rootBounds, topControlsBounds, bottomControlsBounds, previewRect);

        // topControlsBounds.top was just set to 0, so the target is 0 and the top controls are
        // only ever moved back to their resting place.
        final int targetTranslation = MathUtils.clamp(topControlsBounds.top, 0, topControlsBounds.top);
        if (mCameraTopControlsLayout.getTranslationY() != targetTranslation) {
            mCameraTopControlsLayout.animate().translationY(targetTranslation).start();
        }

        mCameraTopControlsLayout.setDarkMode(
                previewRect.intersects(topControlsBounds.left, topControlsBounds.top, topControlsBounds.right, topControlsBounds.bottom)
        );

        bottomDarkMode = previewRect.intersects(bottomControlsBounds.left, bottomControlsBounds.top, bottomControlsBounds.right, bottomControlsBounds.bottom);

        mCameraBottomControlsLayout.setDarkMode(bottomDarkMode);
        mFiltersPanel.setDarkMode(bottomDarkMode);
        mMakeupPanel.setDarkMode(bottomDarkMode);
        mPreviewLayout.setDarkMode(bottomDarkMode);
        mCameraButton.setCompactMode(bottomDarkMode);

        updateScreenState();

        cameraController.setAspectRatio(expectedRatio.getAspectRatio());

        // Set to the target before the animation; animatePreview then overwrites it on each frame
        // from the start rect.
        lastPreviewRect.set(previewRect);
        touchHandler.setBounds(previewRect);

        filterSliderPending = true;
        makeupSliderPending = true;
        alignFilterSlider();
        alignMakeupSliderPosition();

        animatePreview(lastRect, previewRect);
    }

    // Copies the chosen filter's id, name and strength into the builder, which returnCaptureResult
    // serializes; nothing changes when no filter is chosen or no builder exists.
    private void saveSelectedFilter() {
        if (templateBuilder != null) {
            final Filter selected = mFiltersPanel.getChosenFilter();
            if (selected != null) {
                final ButterFilterSchema schema = new ButterFilterSchema();
                schema.setFilterId(selected.getId());
                schema.setFilterName(selected.getName());
                schema.setStrength(selected.getStrength());
                templateBuilder.setSelectedFilter(schema);
            }
        }
    }

    private boolean hasAudioPermission() {
        return PermissionChecker.Companion.hasPermissions(getContext(), new String[]{Manifest.permission.RECORD_AUDIO});
    }

    // Restarts the whole session around the switch, since startCamera returns early while
    // cameraStarted is still true; the new facing is saved so onCreateView opens it next time.
    @Override
    public void onSwitchCamera() {
        if (!PermissionChecker.Companion.hasPermissions((Context) getActivity(), CAMERA_PERMISSIONS)) {
            return;
        }

        cameraSession.switchCamera();

        cleanUp();
        startCamera();

        PreferenceUtil.putBoolean(context, "start_front_camera", cameraSession.isFrontFacing());
    }

    // Cycles 1:1 to 3:4 to 9:16 and back to 1:1; any other ratio also goes to 1:1. The layout is
    // recomputed and animated at once.
    @Override
    public void onRatioClick() {
        if (!PermissionChecker.Companion.hasPermissions((Context) getActivity(), CAMERA_PERMISSIONS)) {
            return;
        }

        Ratio newRatio = Ratio.RATIO_1X1;
        Ratio ratio = templateBuilder.getCurrentRatio();
        if (ratio == Ratio.RATIO_1X1) {
            newRatio = Ratio.RATIO_3X4;
        } else if (ratio == Ratio.RATIO_3X4) {
            newRatio = Ratio.RATIO_9X16;
        }
        mCameraTopControlsLayout.setRatio(newRatio, rotation);
        templateBuilder.setCurrentRatio(newRatio);
        updateLayout();
    }

    // Opens the filters panel; with no filter and no beautification active, the first promotion is
    // selected before scrolling to the selection.
    @Override
    public void onFilterClick() {
        CameraEvent.INSTANCE.logClickFilter();
        showPanel(mFiltersPanel);
        boolean filterActive = hasActiveEffects();
        if (!filterActive) {
            mFiltersPanel.selectFirstPromotion();
        }
        mFiltersPanel.scrollToSelectedFilter();
    }

    // Toggles from the top button's state, not from the camera's current mode, and keeps the
    // button in sync with the mode set.
    @Override
    public void onFlashClick() {
        final String flashMode;
        if (mCameraTopControlsLayout.isFlashOn()) {
            flashMode = Camera.Parameters.FLASH_MODE_OFF;
        } else {
            flashMode = Camera.Parameters.FLASH_MODE_ON;
        }

        cameraSession.setFlashMode(flashMode);
        mCameraTopControlsLayout.setFlashOn(!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode));
        PasteurLog.info(TAG, "flash mode:" + flashMode);
    }

    @Override
    public void onCloseClick() {
        if (captureListener != null) {
            captureListener.onCaptureStarted();
        }
    }

    // Controller destruction is queued on the renderer's GL thread before the renderer itself is
    // released.
    @Override
    public void onDestroy() {
        filterRenderer.runOnGlThread(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                cameraController.destroy();
                return Unit.INSTANCE;
            }
        });
        filterRenderer.release();
        super.onDestroy();
    }


    // Cancels pending slider hides and tears the session down; EventBus unregistration pairs with
    // the registration at the end of onResume.
    @Override
    public void onPause() {
        mExposureSlider.removeCallbacks(hideExposureRunnable);
        mFilterSlider.removeCallbacks(hideFilterRunnable);
        cleanUp();
        mMakeupPanel.release(getContext());
        EventBusHelper.unregister(this);
        super.onPause();
    }

    // Installs the orientation callback and starts the sensor, starts the camera when this page is
    // visible and permitted, requests permissions when not yet requested, reloads filters and
    // registers for events.
    @Override
    public void onResume() {
        super.onResume();

        orientationSensor.setCallback(new OrientationSensor.OrientationCallback() {
            @Override
            public void onOrientationChanged(OrientationSensor.OrientationDegree degree) {
                final int previous = rotation;

                // Maps the sensor degree, by its declaration order, to the UI rotation
                switch (degree.ordinal()) {
                    case 0:
                        rotation = 90;
                        break;
                    case 1:
                        rotation = 0;
                        break;
                    case 2:
                        rotation = -90;
                        break;
                    case 3:
                        rotation = 180;
                        break;
                    default:
                        rotation = 0;
                        break;
                }

                // If the controller refuses the new rotation, the previous value is restored so
                // the UI and the camera stay in agreement.
                if (previous != rotation) {
                    if (cameraController.rotateCamera(-rotation)) {
                        mCameraTopControlsLayout.setRotation(previous, rotation);
                        mCameraTopControlsLayout.setRatio(null, rotation);
                        mCameraBottomControlsLayout.onRotationChanged(previous, rotation);
                    } else {
                        rotation = previous;
                    }
                }
            }
        });
        orientationSensor.start();

        // Only a visible page starts the camera; setUserVisibleHint covers a page that becomes
        // visible after resuming.
        if (getUserVisibleHint()) {
            if (permissionRequester.check(getActivity())) {
                startCamera();
            } else if (!permissionRequester.isRequested()) {
                permissionRequester.request(this);
            }
        }

        mFiltersPanel.reloadFilters();

        EventBusHelper.register(this);
    }

    @Override
    public void onClickClose() {
        getActivity().finish();
    }

    // Lazily creates a progress overlay for the template whose product is missing, then forwards
    // every event to it. Each listener callback drops the reference so a later event builds a new
    // overlay; finishing reloads filters and selects the template's filter. It reads
    // template.getId(), so a template must be set.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadMissingEvent event) {
        PasteurLog.info(TAG, "received download-missing-product event");
        if (progressView == null) {
            progressView = new DingProgressView(context, null);
            progressView.setShowDingCompletedAnimation(false);
            progressView.setProgressListener(new DingProgressView.ProgressListener() {
                @Override
                public void onCancel() {
                    progressView = null;
                }

                @Override
                public void onDownload() {
                    progressView = null;

                    DownloadManager.productOps.startDownload(template.getId());
                }

                @Override
                public void onFinish() {
                    progressView = null;
                    mFiltersPanel.reloadFilters();
                    selectTemplateFilter();
                }
            });
            progressView.attachTo(mRoot);
            progressView.setTemplateId(template.getId());
        }
        progressView.update(event);
    }

    // The back press is consumed only when it closed an open panel.
    @Override
    public boolean onBackPressed() {
        if (hideOpenPanels()) {
            return true;
        }
        return false;
    }

    // Shot logging marks a shot as loggable only when a template is set.
    public boolean isLoggable() {
        return template != null;
    }

    // Captures one photo. removeSource is true when the save-source preference is on or no effect
    // is active. The source file goes to the image cache path when kept, otherwise to the camera
    // path; with active effects a second, processed file goes to the camera path.
    public void takePhoto() {
        if (!hasCamera() || capturing) {
            // ignore further photo shot requests
            return;
        }
        setUiStatus(2, false);
        mShutterView.flash();

        cameraController.setCapturing(true);

        // For example, with a filter chosen and the preference off, removeSource is false, the
        // source is kept in the image cache and the filtered copy goes to the camera path.
        final boolean removeSource = PreferenceUtil.getGlobalBoolean(
                getActivity(),
                getString(R.string.preference_save_source_picture),
                false,
                false) || !hasActiveEffects();
        boolean keepSource = !removeSource;

        // millis and millis + 1 give the source and processed files different names.
        long millis = System.currentTimeMillis();
        final File source = buildOutputFile(keepSource, millis);
        final File filterOut;
        if (hasActiveEffects()) {
            final File videoSource = buildOutputFile(false, millis + 1);
            filterOut = videoSource;
        } else {
            filterOut = null;
        }

        capturing = true;
        capturedUri = null;
        // Observed on the main thread; doFinally unlocks capture and hides the saving hint on both
        // completion and error, and resets the UI unless a result is about to be returned.
        cameraController.takePicture(source, filterOut)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        mCameraBottomControlsLayout.showSavingHint();
                        mProcessingProgressView.setVisibility(View.VISIBLE);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        cameraController.setCapturing(false);
                        capturing = false;
                        mCameraBottomControlsLayout.hideHint();
                        mProcessingProgressView.setVisibility(View.GONE);
                        if (!hasCaptureTarget()) {
                            resetUiStatus(0);
                        }
                    }
                })
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        capturedUri = Uri.fromFile(source);
                        saveSelectedFilter();
                        // The thumbnail appears only for plain camera use with no panel open; it
                        // is decoded from the processed file when one exists, at 1/8 scale, so a
                        // 4000x3000 photo becomes 500x375.
                        if (template == null && !pickMode && !isAnyPanelVisible()) {
                            final File target;
                            if (filterOut == null) {
                                target = source;
                            } else {
                                target = filterOut;
                            }

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 8;
                            final Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(target.getAbsolutePath(), options);

                            showCapturedBitmap(bitmap);
                        }
                        // Files are handed to FileDeleter after the thumbnail is decoded;
                        // capturedUri keeps naming the source file.
                        if (removeSource) {
                            FileDeleter.delete(context, source);
                        }
                        if (filterOut != null) {
                            FileDeleter.delete(context, filterOut);
                        }
                        if (captureListener != null) {
                            captureListener.onCaptureFinished();
                        }
                        // Logs the shot, then either returns the result or re-enables the UI.
                        updateCaptureStatus(false, 0.f);
                        mProcessingProgressView.setVisibility(View.VISIBLE);
                        if (hasCaptureTarget()) {
                            returnCaptureResult();
                        } else {
                            resetUiStatus(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    private void selectFilterById(String id) {
        final Filter filter = mFiltersPanel.findFilterById(id);
        if (filter != null) {
            applyFilter(filter);
        }
    }

    // Out-of-range indexes are ignored when the panel returns null.
    private void selectFilterByIndex(int index) {
        final Filter filter = mFiltersPanel.getFilterAt(index);
        if (filter != null) {
            applyFilter(filter);
        }
    }

    // Clamps to the camera area range [-1000, 1000] that onTouch maps taps into.
    private int clampExposure(int value) {
        return Math.max(Math.min(value, 1000), -1000);
    }

    // Counterpart of setUiStatus: enables both control rows and touch, then passes the status to
    // the shutter button.
    private void resetUiStatus(int status) {
        mCameraTopControlsLayout.setButtonsEnabled(true);
        mCameraBottomControlsLayout.setButtonsEnabled(true);
        touchHandler.setEnabled(true);
        mCameraButton.setUiStatus(status);
    }

    // Showing also dismisses the preview thumbnail; hiding slides the bottom controls down by
    // their own height.
    private void animateBottomControls(boolean show) {
        if (show) {
            mPreviewLayout.dismiss();
        }
        mCameraBottomControlsLayout.animate().translationY(show ? 0.f : mBottomLayoutHeight).start();
    }

    private void fadeBottomControls(boolean show) {
        mCameraBottomControlsLayout.animate().alpha(show ? 1.f : 0.f).start();
    }

    // Opens the makeup panel; when it has no preset yet, a default preset is created and applied.
    @Override
    public void onMakeupClick() {
        CameraEvent.INSTANCE.logClickMakeup();
        showPanel(mMakeupPanel);
        if (!mMakeupPanel.hasPreset()) {
            applyMakeupPreset(mMakeupPanel.createDefaultPreset());
        }
    }

    @Override
    public void onRequestSwitchFilter(boolean next) {
        PasteurLog.info(TAG, "onRequestSwitchFilter, advanced: " + next);
        CameraEvent.INSTANCE.logSwitchFilterBySwipe();
        mFiltersPanel.selectNeighborFilter(next);
    }

    // Starts the camera only when visible and at least resumed; onResume handles a page that is
    // visible but not yet resumed.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        final boolean paused = !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        if (isVisibleToUser && !paused) {
            updateScreenState();
            if (permissionRequester.check(getActivity())) {
                startCamera();
            } else if (!permissionRequester.isRequested()) {
                permissionRequester.request(this);
            }
        }
    }

    // The orientation sensor is created here, before onResume installs its callback and starts it.
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (LicenseChecker.checkLicense(getActivity())) {
            PasteurLog.info(TAG, "sense time license valid!");
        } else {
            PasteurLog.error(TAG, "sense time license not valid!");
        }
        orientationSensor = new OrientationSensor(getActivity());
    }

    // Builds the surface, session, touch handler, renderer and controller and wires them: the
    // renderer follows the surface through its SurfaceHolder callback, and the controller shares
    // the renderer, beauty values and session. It also builds templateBuilder when setTemplate has
    // not.
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_camera, null);
        ButterKnife.bind(this, view);

        context = getActivity();
        surfaceView = new SurfaceView(context, null);
        // Index 0 places the surface below every other child of the container.
        mContainer.addView(surfaceView, 0);
        cameraSession = new CameraSession(context);
        touchHandler = new CameraTouchHandler(context);
        touchHandler.setListener(this);
        previewConfig = new OriginalTextureFilter();

        //init render
        cameraController = new CameraController(getActivity());
        filterRenderer = new GlRenderer.GlRendererBuilder()
                .setAutoFit(false)
                .setDebugEnabled(false)
                .setOriginalFilter(previewConfig)
                .build();
        filterRenderer.setBeautyParams(beautyParams);
        surfaceView.getHolder().addCallback(filterRenderer);
        cameraController.setRenderer(filterRenderer);
        cameraController.setBeautyParams(beautyParams);
        cameraController.setCameraSession(cameraSession);
        mPreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraEvent.INSTANCE.logClickPreview();
                returnCaptureResult();
            }
        });
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        permissionRequester = new PermissionRequester(CAMERA_PERMISSIONS, permissions);
        mPermissionLayout.setOnClickSetting(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                requestPermissions(permissions, PermissionChecker.REQUEST_CODE);
                return Unit.INSTANCE;
            }
        });

        if (templateBuilder == null) {
            templateBuilder = AdditionalTemplateBuilder.from(template);
        }

        mCameraButton.setSupportLongPress(pickVideo);
        if (!pickVideo) {
            mCameraBottomControlsLayout.hideHint();
        }

        // A tap takes a photo; long-press start and end only toggle when the recording flag says
        // so, so each press starts and stops at most once.
        mCameraButton.setGestureListener(new CameraButton.GestureListener() {
            @Override
            public void onClick() {
                takePhoto();
            }

            @Override
            public void onLongPressEnd() {
                if (recording) {
                    toggleVideoRecord();
                }
            }

            @Override
            public void onLongPressStart() {
                if (!recording) {
                    toggleVideoRecord();
                }
            }
        });
        mCameraTopControlsLayout.setCallback(this);
        mCameraBottomControlsLayout.setCallback(this);
        mExposureSlider.animate().setListener(new AnimationUtils.AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mExposureSlider.getAlpha() == 0.f) {
                    mExposureSlider.setVisibility(View.GONE);
                }
            }
        });
        mFilterSlider.animate().setListener(new AnimationUtils.AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mFilterSlider.getAlpha() == 0.f) {
                    mFilterSlider.setVisibility(View.GONE);
                }
            }
        });

        mMakeupSlider.animate().setListener(new AnimationUtils.AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mMakeupSlider.getAlpha() == 0.f) {
                    mMakeupSlider.setVisibility(View.GONE);
                }
            }
        });

        // The front camera is used unless a saved preference says otherwise.
        if (PreferenceUtil.getBooleanOrDefault(context, "start_front_camera", true)) {
            cameraSession.setFacingFront();
        } else {
            cameraSession.setFacingBack();
        }

        return view;
    }


    // Ignores taps outside the preview, then maps the point into the camera's area space with x
    // mirrored. In a 1000x2000 view a tap at (250, 500) gives ex 0.5 and ey -0.5, so top -500 and
    // left 500; with a touch slop of 8 the rect becomes (-516, 484, -484, 516).
    @Override
    public void onTouch(View view, MotionEvent event) {
        if (!hasCamera()) {
            return;
        }
        CameraEvent.INSTANCE.logClickFocus();

        final float x = event.getX();
        final float y = event.getY();

        if (!previewRect.contains((int) x, (int) y)) {
            return;
        }

        hideOpenPanels();

        mFocusView.showAt(x, y);

        showExposureSlider();

        final float w = view.getWidth();
        final float h = view.getHeight();
        // map the touch point into the camera's [-1000, 1000] area space, x mirrored
        final float ex = (w - event.getX()) * 1.f / w * 2.f - 1.f;
        final float ey = event.getY() * 1.f / h * 2.f - 1.f;
        final int top = (int) (ey * 1000.f);
        final int left = (int) (ex * 1000.f);

        cameraSession.getCamera().cancelAutoFocus();

        focusRect.set(
                clampExposure(top - touchSlop * 2),
                clampExposure(left - touchSlop * 2),
                clampExposure(top + touchSlop * 2),
                clampExposure(left + touchSlop * 2)
        );
        // Rejects an empty rect, for example when the touch slop is 0.
        if (focusRect.width() <= 0 || focusRect.height() <= 0) {
            PasteurLog.info(TAG, "malformed rect, return");
            return;
        }
        cameraSession.focusOnArea(focusRect);
    }

    // The camera starts once CAMERA_PERMISSIONS are granted, whichever request this answers;
    // otherwise the UI is locked and the permission hint is shown.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PermissionChecker.Companion.hasPermissions((Context) getActivity(), CAMERA_PERMISSIONS)) {
            PasteurLog.info(TAG, "onRequestPermissionsResult, minimum permissions granted");
            startCamera();
        } else {
            setUiStatus(1, true);
            mPermissionLayout.setVisibility(View.VISIBLE);
        }

    }

    // pickVideo is true only when a local rule exists and allows video.
    public void configure(PickConfig pickConfig) {
        this.pickMode = pickConfig.isInPickMode();
        this.pickVideo = pickConfig.getLocalRule() != null && pickConfig.getLocalRule().allowsVideo();
        PasteurLog.info(TAG, "configure, pick mode: " + pickMode + ", pick video: " + pickVideo);
    }

    // The builder is built from the first template only; later calls change the template but keep
    // the existing builder.
    public void setTemplate(Template template) {
        this.template = template;
        if (templateBuilder == null) {
            templateBuilder = AdditionalTemplateBuilder.from(template);
        }
    }

    public void setEventListener(MediaPickerView eventListener) {
        this.pMediaPickerView = eventListener;
    }

    public void setCaptureListener(CaptureCallback listener) {
        this.captureListener = listener;
    }

    // Moves the shutter button and progress view down over the bottom area. With a 200 bottom
    // layout and 100 item height the border is 50; a button bottom 100 above the root bottom and a
    // button height of 160 give dy 80 + 100 - 50 = 130.
    private void showPanel(RecordAnimationTarget panel) {
        panel.setPanelShown(true);
        final int border = (mBottomLayoutHeight - mCameraFiltersItemHeight) / 2;
        final int fromTop = mRoot.getHeight() - mCameraButton.getBottom();
        final int dy = mCameraButton.getHeight() / 2 + fromTop - border;
        mCameraButton.setExpanded(true, (float) dy);
        mProcessingProgressView.setScaleX(.6f);
        mProcessingProgressView.setScaleY(.6f);
        mProcessingProgressView.setTranslationY((float) dy);
        animateBottomControls(false);
    }

    // Checks a finished recording off the main thread. The inner subscribeOn runs the callable on
    // the io scheduler, while the outer one makes subscription, and with it setUiStatus in
    // doOnSubscribe, happen on the main thread.
    private void processVideo(File file) {
        Completable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                try {
                    final MediaInfo mediaInfo = MediaInfoKt.getMediaInfo(Uri.parse(file.getAbsolutePath()));
                    PasteurLog.info(TAG, "record stopped,duration:" + mediaInfo.getDuration() + ", file:" + file.getAbsolutePath());
                    // Clips shorter than video_min_length_millis are deleted and leave capturedUri
                    // unchanged; longer ones set it and may show their first frame as a thumbnail.
                    if (mediaInfo.getDuration() < context.getResources().getInteger(R.integer.video_min_length_millis)) {
                        file.delete();
                    } else {
                        final Bitmap bitmap = mediaInfo.getFrame();
                        capturedUri = Uri.fromFile(file);
                        if (template == null && !pickMode && !isAnyPanelVisible() && bitmap != null) {
                            showCapturedBitmap(bitmap);
                        }
                        FileDeleter.delete(context, file);
                    }
                    // Logged for kept and discarded clips, with the duration in seconds, so 4500
                    // ms becomes 4.5.
                    updateCaptureStatus(true, mediaInfo.getDuration() / 1000.f);
                } catch (Exception e) {
                    e.printStackTrace();
                    file.delete();
                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                setUiStatus(1, false);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
            @Override
            public void run() {
                if (!hasCaptureTarget()) {
                    resetUiStatus(0);
                }
            }
        }).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
                if (hasCaptureTarget()) {
                    returnCaptureResult();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    // Reads the slider's own percentage rather than the parameter. With a minimum of -12, a
    // maximum of 12 and a percentage of 0.75, the value is 0.75 * 24 - 12 = 6.
    private void updateExposure(float percentage) {
        if (cameraSession.isExposureSupported()) {
            final int range = cameraSession.getMaxExposureCompensation() - cameraSession.getMinExposureCompensation();
            final float starting = cameraSession.getMinExposureCompensation();
            final float value = mExposureSlider.getPercentage() * range + starting;
            cameraSession.setExposureCompensation((int) value);
        }
    }

    // Interpolates each edge from from to to and blends the clear color from lastOrientation to
    // black or white. The local names swap left and top, but each pair is passed back to set in
    // the order it was read, so the rect keeps left, top, right, bottom.
    private void animatePreview(final Rect from, final Rect to) {
        final int top0 = from.left;
        final int left0 = from.top;
        final int right0 = from.right;
        final int bottom0 = from.bottom;
        final int top1 = to.left;
        final int left1 = to.top;
        final int right1 = to.right;
        final int bottom1 = to.bottom;
        final int start = lastOrientation;
        final int end = bottomDarkMode ? Color.BLACK : Color.WHITE;

        previewAnimator = ValueAnimator.ofFloat(0f, 1f);
        previewAnimator.setDuration(ANIMATION_DURATION_MILLIS);
        previewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float fraction = animation.getAnimatedFraction();
                final int top = (int) ((top1 - top0) * fraction + top0);
                final int left = (int) ((left1 - left0) * fraction + left0);
                final int right = (int) ((right1 - right0) * fraction + right0);
                final int bottom = (int) ((bottom1 - bottom0) * fraction + bottom0);
                lastPreviewRect.set(top, left, right, bottom);
                // Mirrors the rect vertically within the root: with a root bottom of 2000 and a
                // rect from 300 to 1500, the new top is 500 and the bottom 1700; left is forced to
                // 0.
                lastPreviewRect.offsetTo(0, rootBounds.bottom - lastPreviewRect.bottom);
                final int color = ColorUtils.blendARGB(start, end, fraction);
                previewConfig.setOutputRect(lastPreviewRect);
                previewConfig.setClearColor(color);
                filterRenderer.requestRender();
            }
        });

        // During the animation capturing is flagged on the controller and the UI is locked; the
        // end callback removes the listeners, finishes the renderer's animation, unlocks and
        // stores the end color for the next run.
        previewAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                cameraController.setCapturing(true);
                filterRenderer.setBackgroundColor(Color.BLACK);
                setUiStatus(1, false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                previewAnimator.removeAllUpdateListeners();
                previewAnimator.removeAllListeners();
                filterRenderer.finishAnimation();
                cameraController.setCapturing(false);
                resetUiStatus(0);
                lastOrientation = end;
            }
        });
        previewAnimator.start();
    }

    // Posts to the UI thread because processVideo calls it from a background thread; a null bitmap
    // keeps any thumbnail already pending.
    @UiThread
    private void showCapturedBitmap(final Bitmap bitmap) {
        runOnUiThreadSafelyIfActive(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    previewBitmap = bitmap;
                }
                showPreviewBitmap();
            }
        });
    }

    // Locks both control rows and touch, passes the status to the shutter button and optionally
    // collapses the top controls.
    private void setUiStatus(int status, boolean collapse) {
        mCameraTopControlsLayout.setButtonsEnabled(false);
        mCameraBottomControlsLayout.setButtonsEnabled(false);
        touchHandler.setEnabled(false);
        mCameraButton.setUiStatus(status);
        if (collapse) {
            mCameraTopControlsLayout.collapse();
        }
    }

    private void applyMakeupPreset(@Nullable MakeupPreset preset) {
        applyMakeupValues(preset != null ? preset.getMakeupValues() : null);
    }

    // The builder keeps the raw values and the beauty params get them times 100, so a smooth value
    // of 0.35 becomes 35; null sets both to zero. The makeup button then reflects the builder's
    // beautification state.
    private void applyMakeupValues(@Nullable MakeupValues values) {
        if (values != null) {
            templateBuilder.setShrinkFace(values.getShrinkFace());
            templateBuilder.setShrinkJaw(values.getShrinkJaw());
            templateBuilder.setEnlargeEye(values.getEnlargeEye());
            templateBuilder.setSmooth(values.getSmooth());
            templateBuilder.setWhiten(values.getWhiten());
            templateBuilder.setRedden(values.getRedden());
            beautyParams.setShrinkFace(values.getShrinkFace() * 100);
            beautyParams.setShrinkJaw(values.getShrinkJaw() * 100);
            beautyParams.setEnlargeEye(values.getEnlargeEye() * 100);
            beautyParams.setSmooth(values.getSmooth() * 100);
            beautyParams.setWhiten(values.getWhiten() * 100);
            beautyParams.setRedden(values.getRedden() * 100);
        } else {
            templateBuilder.setShrinkFace(0);
            templateBuilder.setShrinkJaw(0);
            templateBuilder.setEnlargeEye(0);
            templateBuilder.setSmooth(0);
            templateBuilder.setWhiten(0);
            templateBuilder.setRedden(0);
            beautyParams.setShrinkFace(0.f);
            beautyParams.setShrinkJaw(0.f);
            beautyParams.setEnlargeEye(0.f);
            beautyParams.setSmooth(0.f);
            beautyParams.setWhiten(0.f);
            beautyParams.setRedden(0.f);
        }
        mCameraBottomControlsLayout.setMakeupOn(templateBuilder.isBeautificationEnabled());
    }

    // Null clears the renderer. Otherwise the strength is set and the shader is loaded by type:
    // lut paths are parsed as URIs, graph loads shader.json from the filter's folder,
    // encryptedGraph loads it with the filter's key; unknown types are only logged.
    private void applyFilter(@Nullable Filter filter) {
        final boolean active = filter != null;
        mFiltersPanel.setChosenFilter(filter);
        mCameraBottomControlsLayout.setFilterOn(active);
        mFloatingHintView.showFilter(filter);
        if (filter == null) {
            filterRenderer.clear();
        } else {
            filterRenderer.setStrength(filter.getStrength());
            FilterLogger.log(TAG, filter);

            switch (filter.getType()) {
                case "lut": {
                    filterRenderer.loadShader(Uri.parse(filter.getPath()));
                    break;
                }
                case "graph": {
                    final File shaderFile = new File(filter.getPath(), "shader.json");
                    filterRenderer.loadShader(Uri.fromFile(shaderFile));
                    break;
                }
                case "encryptedGraph": {
                    final ShaderFiles files = ShaderFiles.ShaderLoader.load(
                            filter.getPath(),
                            "shader.json",
                            filter.loadKey()
                    );
                    filterRenderer.loadShader(files);
                    break;
                }
                default: {
                    PasteurLog.warn(TAG, "unknown filter type: " + filter.getType());
                    break;
                }
            }
        }
    }

    // source picks the image cache path, otherwise the camera path; a null millis falls back to
    // the current time, which is formatted into default_photo_name.
    private File buildOutputFile(boolean source, Long millis) {
        String dir = source ? CacheUtil.getImageCachePath() : CacheUtil.getButterCameraPath();
        if (millis == null) {
            millis = System.currentTimeMillis();
        }
        return new File(dir, String.format(context.getString(R.string.default_photo_name), millis));
    }

    // Logs the shot with the open panel coded as 1 for filters, 2 for makeup and 0 for none, plus
    // the chosen filter's name and strength, or null and 0 when none is chosen.
    private void updateCaptureStatus(boolean recordVideo, float videoLength) {
        final int panel;
        if (mFiltersPanel.getVisibility() == View.VISIBLE) {
            panel = 1;
        } else if (mMakeupPanel.getVisibility() == View.VISIBLE) {
            panel = 2;
        } else {
            panel = 0;
        }

        String filterTitle = null;
        int filterStrength = 0;
        final Filter chosenFilter = mFiltersPanel.getChosenFilter();

        if (chosenFilter != null) {
            filterTitle = chosenFilter.getName();
            filterStrength = chosenFilter.getStrength();
        }

        CameraEvent.INSTANCE.logCameraShoot(
                isLoggable(),
                recordVideo,
                cameraSession.isFrontFacing(),
                videoLength,
                templateBuilder.getCurrentRatio().getAspectRatio(),
                -rotation,
                cameraSession.getExposureCompensation(),
                Camera.Parameters.FLASH_MODE_ON.equals(cameraSession.getFlashMode()),
                panel,
                filterTitle,
                filterStrength,
                !beautyParams.isDefault(),
                beautyParams.getShrinkFace(),
                beautyParams.getShrinkJaw(),
                beautyParams.getEnlargeEye(),
                beautyParams.getWhiten(),
                beautyParams.getRedden()
        );
    }

    // Carries a status with a flag for collapsing the controls, and a reset.
    public interface ControlCallback {
        void onStatusChanged(int status, boolean shouldCollapseControls);

        void onReset();
    }

    // onCaptureStarted is called from onCloseClick, and onCaptureFinished after a photo is saved.
    public interface CaptureCallback {
        void onCaptureStarted();

        void onCaptureFinished();
    }
}
