/*
 * Wraps an ExoPlayer bound to a PlayerView and set to repeat forever. setSource prepares a
 * progressive source and starts playing. setClipRange re-prepares the same source clipped, and
 * clipIn records the clip start so positions convert between the player's clip-relative time and
 * the video's time. Once a listener is set, a main-thread Runnable reads the position every 50 ms
 * and keeps reposting until release.
 */
package app.core.base.lib.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.by.butter.camera.util.player.ExoPlayerController;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * Plays one local video in a PlayerView, looping over a clip range of it, and reports the playing
 * position (in the video's own milliseconds) while it plays.
 */
public class VideoPlayer {

    public interface ProgressListener {
        void onProgress(long position);
    }

    public static final long PROGRESS_INTERVAL_MILLIS = 50;

    public SimpleExoPlayer player;
    public Context context;
    public MediaSource source;
    public long clipIn;
    public ProgressListener progressListener;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (progressListener != null && player != null) {
                // The player counts from the clip start, so adding clipIn gives the video's time:
                // a clip from 2000 ms at player position 500 reports 2500.
                progressListener.onProgress(clipIn + player.getCurrentPosition());
            }
            // Reposts itself unconditionally, so it keeps running even without a listener until
            // release removes it.
            handler.postDelayed(this, PROGRESS_INTERVAL_MILLIS);
        }
    };

    public VideoPlayer(PlayerView playerView, Context context) {
        this.context = context;
        player = ExoPlayerController.createExoPlayer(context);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        playerView.setPlayer(player);
    }

    public void setSource(Uri uri) {
        source = new ProgressiveMediaSource.Factory(
                new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ButterCamera")))
                .createMediaSource(uri);
        // A new source plays from its own start, so the offset goes back to zero.
        clipIn = 0;
        player.prepare(source);
        player.setPlayWhenReady(true);
    }

    /** Plays only trimIn to trimOut (milliseconds), from its start. */
    public void setClipRange(long trimIn, long trimOut) {
        clipIn = trimIn;
        // The clip wraps the unclipped source kept by setSource, so a later range replaces this
        // one rather than narrowing it; setSource must come first.
        player.prepare(new ClippingMediaSource(source, C.msToUs(trimIn), C.msToUs(trimOut)));
    }

    /** Goes to position, in the video's milliseconds. */
    public void seekTo(long position) {
        // Converts video time to clip time and clamps positions before the clip start: 1500 with
        // clipIn 2000 seeks to 0.
        player.seekTo(Math.max(0, position - clipIn));
    }

    public void setMuted(boolean muted) {
        player.setVolume(muted ? 0f : 1f);
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
        // Removing before posting keeps a single polling loop when a listener is set again.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public void resume() {
        player.setPlayWhenReady(true);
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        player.release();
    }
}
