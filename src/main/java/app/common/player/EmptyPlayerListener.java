/*
 * Implements VideoListener with empty callbacks, except onSurfaceSizeChanged, which defers to the
 * interface default. Subclasses can override only what they need.
 */
package app.common.player;

import com.google.android.exoplayer2.video.VideoListener;

/**
 * Listener implementation with empty callbacks
 */

public class EmptyPlayerListener implements VideoListener {

  @Override
  public void onSurfaceSizeChanged(int width, int height) {
    VideoListener.super.onSurfaceSizeChanged(width, height);
  }

  @Override
  public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

  }

  @Override
  public void onRenderedFirstFrame() {

  }
}
