/*
 * Implements Player.EventListener by logging loading changes, player state changes, position
 * discontinuities and playback errors. The remaining callbacks are empty. Subclasses can keep
 * these log lines by calling super in their overrides.
 */
package app.common.player;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

import app.common.PasteurLog;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.PlaybackParameters;

/**
 * Default exo player listener used for logging
 */

public class ExoPlayerListener implements Player.EventListener {

  public static final String TAG = "ExoPlayerListener";

  @Override
  public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

  }

  @Override
  public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

  }

  @Override
  public void onLoadingChanged(boolean isLoading) {
    PasteurLog.info(TAG, "onLoadingChanged: " + isLoading);
  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int state) {
    PasteurLog.info(TAG, "onPlayerStateChanged: " + playWhenReady + ", state " + state);
  }

  @Override
  public void onRepeatModeChanged(int repeatMode) {

  }

  @Override
  public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

  }

  @Override
  public void onPlayerError(ExoPlaybackException error) {
    // Errors are only logged with their stack trace. Playback is neither retried nor reset here.
    PasteurLog.errorWithTrace("onPlayerError: ", "", error);
  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

  }

  @Override
  public void onSeekProcessed() {

  }

  @Override
  public void onPositionDiscontinuity(int reason) {
    PasteurLog.info(TAG, "onPositionDiscontinuity, reason is: " + reason);

  }
}
