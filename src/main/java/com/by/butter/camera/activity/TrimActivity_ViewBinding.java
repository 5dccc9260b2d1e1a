/*
 * Binds TrimActivity's player view, mute icon, trimming strip and cancel and ok controls from a
 * given root, and nulls the five references in unbind. No constructor takes only the activity.
 */
package com.by.butter.camera.activity;

import android.view.View;
import android.widget.ImageView;

import com.by.butter.camera.widget.VideoTrimmingView;
import com.google.android.exoplayer2.ui.PlayerView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

/** Written by hand in the form of the given bindings: TrimActivity has none. */
public class TrimActivity_ViewBinding implements Unbinder {
  public TrimActivity target;

  @UiThread
  public TrimActivity_ViewBinding(TrimActivity target, View source) {
    this.target = target;

    // mLiveView must be an ExoPlayer PlayerView, and the strip must be a VideoTrimmingView.
    // mCancel and mOk are plain Views, so any view type works for those two ids.
    target.mLiveView = Utils.findRequiredViewAsType(source, R.id.live, "field 'mLiveView'", PlayerView.class);
    target.mMute = Utils.findRequiredViewAsType(source, R.id.mute, "field 'mMute'", ImageView.class);
    target.mVideoTrimmingView = Utils.findRequiredViewAsType(source, R.id.cutting, "field 'mVideoTrimmingView'", VideoTrimmingView.class);
    target.mCancel = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mOk = Utils.findRequiredView(source, R.id.ok, "field 'mOk'");
  }

  @Override
  public void unbind() {
    TrimActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, a later unbind throws rather than touching the activity again.
    this.target = null;

    target.mLiveView = null;
    target.mMute = null;
    target.mVideoTrimmingView = null;
    target.mCancel = null;
    target.mOk = null;
  }
}
