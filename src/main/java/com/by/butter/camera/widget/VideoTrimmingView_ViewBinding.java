/*
 * Connects a VideoTrimmingView to its layout. The constructor finds the required sequence list
 * under the source view and copies the trim window length from an integer resource into the
 * target. unbind nulls only the list and leaves the integer.
 */
package com.by.butter.camera.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

/** Written by hand in the form of the given bindings: VideoTrimmingView has none. */
public class VideoTrimmingView_ViewBinding implements Unbinder {
  public VideoTrimmingView target;

  @UiThread
  public VideoTrimmingView_ViewBinding(VideoTrimmingView target, View source) {
    this.target = target;

    target.mSequence = Utils.findRequiredViewAsType(source, R.id.sequence, "field 'mSequence'", RecyclerView.class);
    target.mTimeInWindow = source.getContext().getResources().getInteger(R.integer.trim_window_millis);
  }

  @Override
  public void unbind() {
    VideoTrimmingView target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSequence = null;
  }
}
