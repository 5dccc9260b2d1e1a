/*
 * Copies view references out of the inflated camera layout into the fragment's fields, then reads
 * colours, pixel sizes and integer durations from resources into further fields. The constructor
 * does all binding in one pass; unbind clears only the view fields and the held fragment, so a
 * second unbind throws. Construction must follow inflation, since every lookup is required and
 * fails on a missing or mistyped view.
 */
package com.by.butter.camera.gallery.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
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
import com.by.butter.camera.widget.ButterSlider;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Written by hand in the form of the generated bindings: fills the camera fragment's views and its
 * resource values from the inflated layout.
 */
public class CameraFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks a binding already cleared.
   */
  public CameraFragment target;

  /**
   * Must run on the main thread after source holds the inflated layout. Each lookup below throws
   * IllegalStateException naming the quoted field when its id is absent or the view has another
   * type, so binding stops at the first mismatch.
   */
  @UiThread
  public CameraFragment_ViewBinding(CameraFragment target, View source) {
    this.target = target;

    target.mPreviewLayout = Utils.findRequiredViewAsType(source, R.id.preview_layout, "field 'mPreviewLayout'", PhotoTakenPreviewLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", ViewGroup.class);
    target.mShutterView = Utils.findRequiredViewAsType(source, R.id.shoot_flash, "field 'mShutterView'", ShutterView.class);
    target.mCameraTopControlsLayout = Utils.findRequiredViewAsType(source, R.id.camera_top_controls_layout, "field 'mCameraTopControlsLayout'", CameraTopControlsLayout.class);
    target.mCameraBottomControlsLayout = Utils.findRequiredViewAsType(source, R.id.camera_bottom_controls_layout, "field 'mCameraBottomControlsLayout'", CameraBottomControlsLayout.class);
    // Looked up without a type cast, so any View at this id satisfies it.
    target.mAlbumButton = Utils.findRequiredView(source, R.id.camera_album_button, "field 'mAlbumButton'");
    target.mFilterSlider = Utils.findRequiredViewAsType(source, R.id.filter_slider, "field 'mFilterSlider'", ButterSlider.class);
    target.mMakeupSlider = Utils.findRequiredViewAsType(source, R.id.makeup_slider, "field 'mMakeupSlider'", ButterSlider.class);
    target.mExposureSlider = Utils.findRequiredViewAsType(source, R.id.exposure_slider, "field 'mExposureSlider'", ButterSlider.class);
    target.mPermissionLayout = Utils.findRequiredViewAsType(source, R.id.permission_hint_layout, "field 'mPermissionLayout'", PermissionHintLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.surface_view_container, "field 'mContainer'", ViewGroup.class);
    target.mFocusView = Utils.findRequiredViewAsType(source, R.id.focus_view, "field 'mFocusView'", CameraFocusView.class);
    target.mCameraButton = Utils.findRequiredViewAsType(source, R.id.camera_button, "field 'mCameraButton'", CameraButton.class);
    target.mProcessingProgressView = Utils.findRequiredViewAsType(source, R.id.processing_progress_view, "field 'mProcessingProgressView'", MaterialProgressBar.class);
    target.mPreviewPlaceholder = Utils.findRequiredView(source, R.id.preview_placeholder, "field 'mPreviewPlaceholder'");
    target.mFloatingHintView = Utils.findRequiredViewAsType(source, R.id.filter_floating_hint_view, "field 'mFloatingHintView'", CameraFloatingHintView.class);
    target.mFiltersPanel = Utils.findRequiredViewAsType(source, R.id.camera_filters_panel, "field 'mFiltersPanel'", CameraFiltersPanel.class);
    target.mMakeupPanel = Utils.findRequiredViewAsType(source, R.id.camera_makeup_panel, "field 'mMakeupPanel'", CameraMakeupPanel.class);
    // Resource values are read once, at bind time.
    Context context = source.getContext();
    // Colours go through ContextCompat with the view's context; dimensions and integers come from
    // this Resources object.
    Resources res = context.getResources();
    // Both filter-name colours are read once here and do not follow later configuration changes
    // unless the binding is made again.
    target.mFilterNameColorSelected = ContextCompat.getColor(context, R.color.filter_name_color_selected);
    target.mFilterNameColor = ContextCompat.getColor(context, R.color.filter_name_color);
    // Pixel sizes are converted from the resource's unit for the current display density and
    // rounded to whole pixels.
    target.mBottomLayoutHeight = res.getDimensionPixelSize(R.dimen.camera_bottom_controls_height);
    target.mCameraFiltersItemHeight = res.getDimensionPixelSize(R.dimen.camera_filters_item_height);
    target.mPanelHeight = res.getDimensionPixelSize(R.dimen.camera_panel_height);
    // This field and mDuration both read default_anim_duration_fast, so they hold the same value.
    target.mPanelAnimationDurationMillis = res.getInteger(R.integer.default_anim_duration_fast);
    target.mFiltersPerScreen = res.getInteger(R.integer.camera_activity_filter_per_screen);
    target.mDuration = res.getInteger(R.integer.default_anim_duration_fast);
  }

  /**
   * Clears the view fields so the fragment no longer holds views of a destroyed layout; colour,
   * size and duration fields keep their values.
   */
  @Override
  public void unbind() {
    CameraFragment target = this.target;
    // A second unbind, or one after the target was cleared, fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the check above catches any later call.
    this.target = null;

    target.mPreviewLayout = null;
    target.mRoot = null;
    target.mShutterView = null;
    target.mCameraTopControlsLayout = null;
    target.mCameraBottomControlsLayout = null;
    target.mAlbumButton = null;
    target.mFilterSlider = null;
    target.mMakeupSlider = null;
    target.mExposureSlider = null;
    target.mPermissionLayout = null;
    target.mContainer = null;
    target.mFocusView = null;
    target.mCameraButton = null;
    target.mProcessingProgressView = null;
    target.mPreviewPlaceholder = null;
    target.mFloatingHintView = null;
    target.mFiltersPanel = null;
    target.mMakeupPanel = null;
  }
}
