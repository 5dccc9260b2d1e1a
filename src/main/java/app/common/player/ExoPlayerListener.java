package app.common.player;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

import app.common.PasteurLog;

import f.j.a.a.g0;
import f.j.a.a.s0.r0;
import f.j.a.a.u0.i_2;
import f.j.a.a.w;

/**
 * Default exo player listener used for logging
 */

public class ExoPlayerListener implements Player.c_2 {

  public static final String TAG = "ExoPlayerListener";

  @Override
  public void a(g0 timeline, @Nullable Object manifest, int reason) {

  }

  @Override
  public void a(r0 trackGroups, i_2 trackSelections) {

  }

  @Override
  public void a(boolean isLoading) {
    PasteurLog.info(TAG, "onLoadingChanged: " + isLoading);
  }

  @Override
  public void a(boolean playWhenReady, int state) {
    // The state is logged as the player's raw integer value.
    PasteurLog.info(TAG, "onPlayerStateChanged: " + playWhenReady + ", state " + state);
  }

  @Override
  public void onRepeatModeChanged(int repeatMode) {

  }

  @Override
  public void b(boolean shuffleModeEnabled) {

  }

  @Override
  public void a(ExoPlaybackException error) {
    // The error passes through with an empty second message argument.
    PasteurLog.errorWithTrace("onPlayerError: ", "", error);
  }

  @Override
  public void a(w playbackParameters) {

  }

  @Override
  public void a() {

  }

  @Override
  public void a(int reason) {
    PasteurLog.info(TAG, "onPositionDiscontinuity, reason is: " + reason);

  }
}
