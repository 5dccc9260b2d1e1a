/*
 * Drives one video from a URL or file through an ExoPlayer into a texture view, and fades a
 * pulsing indicator and an overlay to match playback state. The caller first builds the player
 * with initPlayer, optionally creates the indicator, audio and play-count views and the layout
 * params that pin them over the video, then calls play and later stop or releasePlayer. The
 * playing flag ties the methods together: startPlaying sets it, endPlayback clears it, and play,
 * stop and the delayed audio-focus release all check it. Mute state comes from
 * ExoPlayerCoordinator.instance, so it is shared across controllers. A StopVideoEvent received
 * while registered stops this controller.
 */
package com.by.butter.camera.util.player;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.PlayableObject;
import com.by.butter.camera.widget.styled.ButterTextView;
import com.facebook.drawee.view.AspectRatioMeasure;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;

import app.event.EventBusHelper;
import app.common.core.base.event.model.StopVideoEvent;
import app.http.HttpClientFactory;
import app.common.PasteurLog;
import app.common.player.ExoPlayerCoordinator;
import app.common.player.ExoPlayerListener;
import app.common.core.base.support.text.Spans;
import app.view.DimenUtils;
import app.common.core.base.util.NumberUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExoPlayerController {
    public static final String TAG = "ExoPlayerController";

    public static final int SCALE_MODE_DEFAULT = 0;
    public static final int SCALE_MODE_CROP = 1;

    /**
     * Retention is SOURCE only, so the annotation has no effect at runtime; nothing restricts
     * which ints reach setScaleMode.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScaleMode {
    }

    public static final int CACHE_SIZE = 1024 * 1024 * 128; // 128 MB
    /**
     * Static, so one HTTP cache in the app cache directory is created by the first network playUri
     * and reused by every controller in the process.
     */
    private static okhttp3.Cache httpCache;
    /**
     * Period of the progress timer; at 50 ms the listener gets about twenty progress callbacks per
     * second while playing.
     */
    public static final int PROGRESS_INTERVAL_MS = 50;

    public Context context;
    public SimpleExoPlayer exoPlayer;
    public View overlayView;
    public ImageView indicatorView;
    public ImageView audioIndicator;
    public TextView playCountView;
    public VideoTextureView videoView;
    public PlaybackListener listener;
    public ObjectAnimator indicatorAnimator;
    public Timer progressTimer;

    /**
     * Only logs focus changes; losing focus neither pauses nor mutes the player.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            PasteurLog.info(TAG, "onAudioFocusChange:" + focusChange);
        }
    };

    /**
     * Static and created lazily by the first constructor, so every controller posts progress
     * updates through the same main-looper handler.
     */
    public static Handler mainHandler;

    /**
     * True from startPlaying until endPlayback; play returns early while it is set and stop does
     * nothing while it is clear.
     */
    public boolean playing;
    /**
     * Read only by playUri when a source is prepared, so setLoop must be called before play to
     * affect that playback.
     */
    public boolean loop;

    public ExoPlayerController(Context context) {
        this.context = context;
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static final int HIDE_DELAY_MS = 500;

    /**
     * Ending the pulse first stops the repeating alpha animation, which would otherwise keep
     * overwriting the alpha set by the fade below.
     */
    private void showControls() {
        if (indicatorAnimator != null) {
            indicatorAnimator.end();
        }
        if (indicatorView != null) {
            indicatorView.animate().alpha(1).start();
        }
        if (overlayView != null) {
            overlayView.animate()
                    .alpha(1)
                    .setDuration(context.getResources().getInteger(R.integer.default_anim_duration))
                    .start();
        }
    }

    /**
     * Called when the player reaches the ready state, so the indicator and overlay fade out once
     * frames can be shown; the pulse is ended for the same reason as in showControls.
     */
    private void hideControls() {
        if (indicatorAnimator != null) {
            indicatorAnimator.end();
        }
        if (indicatorView != null) {
            indicatorView.animate().alpha(0).start();
        }
        if (overlayView != null) {
            overlayView.animate()
                    .alpha(0)
                    .setDuration(context.getResources().getInteger(R.integer.default_anim_duration))
                    .start();
        }
    }

    /**
     * Pairs adaptive track selection with the default load control (held in extractorsFactory) and
     * the default renderers; the static method touches no controller state.
     */
    public static SimpleExoPlayer createExoPlayer(Context context) {
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(trackSelectionFactory);
        com.google.android.exoplayer2.DefaultLoadControl extractorsFactory = new com.google.android.exoplayer2.DefaultLoadControl();
        return new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context)).setTrackSelector(trackSelector).setLoadControl(extractorsFactory).build();
    }

    /**
     * Transient audio focus is requested only when not muted; a later unmute while playing
     * requests it through updateMuteState instead.
     */
    private void startPlaying() {
        if (playing) {
            return;
        }
        playing = true;
        if (!ExoPlayerCoordinator.instance.isMute()) {
            requestAudioFocus2();
        }
    }

    /**
     * Needs initPlayer to have run, because videoView is used for the delayed post.
     */
    public void endPlayback() {
        if (!playing) {
            return;
        }
        playing = false;
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        showControls();
        // Focus is released HIDE_DELAY_MS later, and only if playback has not restarted in that
        // time, so a quick stop and play does not drop and re-request focus.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!playing) {
                    abandonAudioFocus2();
                }
            }
        }, HIDE_DELAY_MS);
    }

    private void requestAudioFocus2() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    private void abandonAudioFocus2() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(audioFocusListener);
    }

    private void registerEventBus() {
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this);
        }
    }

    /**
     * Volume is either fully off or fully on; focus is requested on unmute only while playing,
     * while muting always abandons it, whether or not anything is playing.
     */
    private void updateMuteState() {
        boolean mute = ExoPlayerCoordinator.instance.isMute();
        exoPlayer.setVolume(mute ? 0f : 1.0f);
        if (audioIndicator != null) {
            audioIndicator.setImageResource(mute ? R.drawable.video_view_voice_off : R.drawable.video_view_voice_on);
        }
        if (!mute) {
            if (playing) {
                requestAudioFocus2();
            }
        } else {
            abandonAudioFocus2();
        }
    }

    /**
     * The mute flag lives in the coordinator, so toggling here changes the state that every
     * controller reads.
     */
    public void toggleMute() {
        ExoPlayerCoordinator.instance.toggleMute();
        updateMuteState();
    }

    /**
     * Delivered on the main thread; after stopping, the controller unregisters itself, so a later
     * play has to register it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedStopVideo(StopVideoEvent event) {
        PasteurLog.info(TAG, "StopVideoEvent");
        ExoPlayerController.this.stop();
        unregisterEventBus();
    }

    /**
     * Any earlier timer is cancelled before the new one is made, so at most one timer runs per
     * controller; the first sample fires immediately, then one every PROGRESS_INTERVAL_MS.
     */
    private void startProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = new Timer();
        progressTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; the position is read here and the listener is called
                // through mainHandler, so PlaybackListener.onProgressChanged always runs on the
                // main thread.
                long position = 0;
                if (exoPlayer != null) {
                    position = exoPlayer.getCurrentPosition();
                }
                if (listener == null) {
                    return;
                }
                final long finalPosition = position;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgressChanged(getProgressPercent(finalPosition));
                    }
                });
            }
        }, 0, PROGRESS_INTERVAL_MS);
    }

    /**
     * Integer percent of the duration: position 1500 ms with duration 6000 ms gives 150000 / 6000
     * = 25. An unknown or zero duration yields 0, which also avoids dividing by zero.
     */
    private int getProgressPercent(long position) {
        long duration;
        if (exoPlayer == null) {
            // duration unknown
            duration = -9223372036854775807L;
        } else {
            duration = exoPlayer.getDuration();
        }
        return duration == -9223372036854775807L || duration == 0 ? 0 : (int) ((position * 100) / duration);
    }


    /**
     * Must be called before play, stop, toggleMute or releasePlayer, since they use exoPlayer or
     * videoView without null checks; each call replaces both with new instances.
     */
    public VideoTextureView initPlayer() {
        videoView = new VideoTextureView(context, null);
        exoPlayer = createExoPlayer(context);
        exoPlayer.setVideoTextureView(videoView);
        // With playWhenReady set here, playback starts as soon as playUri prepares a source; no
        // separate start call is made.
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.addVideoListener(new VideoListener() {
            @Override
            public void onRenderedFirstFrame() {

            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
                VideoListener.super.onSurfaceSizeChanged(width, height);
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                // Forwards the decoded size so VideoTextureView can reapply a crop transform for
                // the new dimensions.
                videoView.setVideoSize(width, height);
            }
        });
        exoPlayer.addListener(new ExoPlayerListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                PasteurLog.info(TAG, "onLoadingChanged: " + isLoading);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                super.onPlayerStateChanged(playWhenReady, playbackState);
                // The cases follow the logged names: 2 buffering, 3 ready, 4 ended; other states
                // (such as idle) fall through without any callback.
                switch (playbackState) {
                    case 2: {
                        PasteurLog.info(TAG, "playbackState == STATE_BUFFERING");
                        if (listener != null) {
                            listener.onBuffering();
                        }
                        break;
                    }
                    case 3: {
                        PasteurLog.info(TAG, "playbackState == STATE_READY");
                        hideControls();
                        if (listener != null) {
                            listener.onReady();
                        }
                        break;
                    }
                    case 4: {
                        PasteurLog.info(TAG, "playbackState == STATE_ENDED");
                        // Clears playing before the listener hears onEnded, so a listener that
                        // calls play from onEnded is not blocked by the playing guard.
                        endPlayback();
                        if (listener != null) {
                            listener.onEnded();
                        }
                        break;
                    }
                }
            }

            @Override
            public void onPlayerError(final ExoPlaybackException e) {
                super.onPlayerError(e);
                if (listener != null) {
                    // Only a fixed message reaches the listener; the exception's details are not
                    // passed on.
                    listener.onError("ExoPlayer is error!");
                }
            }

            @Override
            public void onPositionDiscontinuity(int repeatModeChanged) {
                super.onPositionDiscontinuity(repeatModeChanged);
                if (listener != null) {
                    // The discontinuity argument is forwarded unchanged to onRepeatModeChanged.
                    listener.onRepeatModeChanged(repeatModeChanged);
                }
            }
        });
        // Applies the current shared mute state to the new player and sets the audio icon before
        // anything plays.
        updateMuteState();
        return videoView;
    }

    /**
     * Local files go through DefaultDataSourceFactory without any HTTP layer; any other scheme
     * goes through OkHttp with the shared disk cache, so replays of the same URL can be served
     * from the cache.
     */
    @UiThread
    private void playUri(Uri uri) {
        PasteurLog.info(TAG, "playing uri:" + uri + ", loop " + loop);
        com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            dataSourceFactory = new DefaultDataSourceFactory(
                    context,
                    Util.getUserAgent(context, "ButterCamera"),
                    null);
        } else {
            OkHttpClient.Builder clientBuilder = HttpClientFactory.newBuilder();
            if (httpCache == null) {
                httpCache = new okhttp3.Cache(context.getCacheDir(), CACHE_SIZE);
            }
            clientBuilder.cache(httpCache);
            dataSourceFactory = new com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory(clientBuilder.build(), Util.getUserAgent(context, "ButterCamera"));
        }
        // Progressive media only: the URI is read as a single file with the default extractors,
        // not as an adaptive stream.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .setExtractorsFactory(new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory())
                .createMediaSource(uri);
        exoPlayer.prepare(mediaSource);
        // Repeat mode follows the loop flag on every playback.
        if (loop) {
            // repeat mode 2: repeat all
            exoPlayer.setRepeatMode(2);
        } else {
            // repeat mode 0: off
            exoPlayer.setRepeatMode(0);
        }
        // The timer starts before startPlaying sets the flag, so progress callbacks can arrive
        // while the player is still buffering.
        startProgressTimer();
        ExoPlayerController.this.startPlaying();
    }

    /**
     * Returns silently on a null object, an empty URL or when already playing; otherwise it shows
     * the audio icon, hides the play count, starts the indicator pulse, registers this controller
     * with the coordinator, prepares the source and subscribes to StopVideoEvent.
     */
    public void play(PlayableObject playableObject) {
        if (playableObject == null) return;
        String url = playableObject.getVideo().getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (playing) return;
        setControlsVisible(true);
        updateMuteState();

        if (indicatorAnimator != null) {
            indicatorAnimator.start();
        }
        ExoPlayerCoordinator.instance.setCurrentController(ExoPlayerController.this);
        playUri(Uri.parse(url));
        registerEventBus();
    }

    /**
     * Does nothing unless playing; the controls are hidden before the player stops, and
     * endPlayback then fades the indicator and overlay back in.
     */
    public void stop() {
        if (!playing) return;
        setControlsVisible(false);
        PasteurLog.info(TAG, "stopping video");
        exoPlayer.stop();
        endPlayback();
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Unlike stop, this does not check or clear the playing flag and does not touch the controls.
     */
    public void releasePlayer() {
        exoPlayer.release();
        unregisterEventBus();
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Texture view that can force an aspect ratio while measuring and apply a center-crop
     * transform based on the decoded video size.
     */
    public static class VideoTextureView extends TextureView {

        public int videoWidth;
        public int videoHeight;
        public float aspectRatio;
        /**
         * Holds the specs from the last onMeasure; setScaleMode reads the view size from it, so
         * the crop uses the size from that last measure.
         */
        public AspectRatioMeasure.Spec measureSpec = new AspectRatioMeasure.Spec();
        public int scaleMode = SCALE_MODE_DEFAULT;

        public VideoTextureView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * The default mode needs no transform, so only a non-default mode is reapplied when the
         * video size changes.
         */
        public void setVideoSize(int videoWidth, int videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            PasteurLog.info(TAG, "setting video size:" + videoWidth + "," + videoHeight);
            if (scaleMode != SCALE_MODE_DEFAULT) {
                setScaleMode(scaleMode);
            }
        }

        /**
         * With a positive aspect ratio, Fresco's AspectRatioMeasure rewrites the specs with
         * padding included; with a ratio of zero or less the incoming specs are used unchanged.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            measureSpec.width = widthMeasureSpec;
            measureSpec.height = heightMeasureSpec;

            if (aspectRatio > 0) {
                AspectRatioMeasure.updateMeasureSpec(measureSpec, aspectRatio,
                        this.getLayoutParams(),
                        this.getPaddingLeft() + this.getPaddingRight(),
                        this.getPaddingTop() + this.getPaddingBottom());

                super.onMeasure(measureSpec.width, measureSpec.height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        /**
         * An unchanged ratio skips requestLayout, so repeated calls with the same value cost no
         * layout pass.
         */
        public void setAspectRatio(float ratio) {
            if (ratio == aspectRatio) return;
            aspectRatio = ratio;
            this.requestLayout();
        }

        /**
         * Returns without a transform until both video dimensions are known; setVideoSize calls
         * back here once they are. Any mode other than crop sets an identity matrix.
         */
        public void setScaleMode(int scaleMode) {
            this.scaleMode = scaleMode;
            PasteurLog.info(TAG, new StringBuilder("set scale mode:")
                    .append(videoWidth).append(",")
                    .append(videoHeight).toString());
            if (videoWidth == 0 || videoHeight == 0) {
                return;
            }
            Matrix matrix = new Matrix();
            // A TextureView stretches the video to its bounds; the scale undoes the stretch on one
            // axis. Video 1920x1080 in a 1080x1080 view: realRatio 1.778, scaleX = 1920 / 1080 =
            // 1.778, scaleY 1, so the sides overflow. Video 1080x1920 there: scaleX = 607 / 1080,
            // about 0.56, below 1, so scaleX becomes 1 and scaleY = 1920 / 1080 = 1.778, so the
            // top and bottom overflow.
            if (scaleMode == SCALE_MODE_CROP) {
                // center-crop: keep the video's aspect ratio and fill the view
                float expectedRatio = 1.0f;
                int viewWidth = MeasureSpec.getSize(measureSpec.width);
                int viewHeight = MeasureSpec.getSize(measureSpec.height);
                float realRatio = videoWidth * expectedRatio / videoHeight;
                float scaleX = (int) (viewHeight * realRatio) * expectedRatio / viewWidth;
                float scaleY = 1.0f;
                if (scaleX < 1.0f) {
                    scaleX = 1.0f;
                    scaleY = (int) ((viewWidth * expectedRatio) / realRatio) * expectedRatio / viewHeight;
                }
                PasteurLog.info(TAG, "scaleX:" + scaleX + ",scaleY:" + scaleY);
                // Scaling about the view centre keeps the middle of the video centred while the
                // overflow is cut equally from both sides.
                matrix.setScale(scaleX,
                        scaleY, viewWidth / 2f, viewHeight / 2f);
            }
            this.setTransform(matrix);
        }
    }

    /**
     * Called from the player's listener and from the progress timer; onProgressChanged gets a 0 to
     * 100 percent computed by getProgressPercent.
     */
    public interface PlaybackListener {
        void onProgressChanged(int progressPercent);

        void onReady();

        void onBuffering();

        void onEnded();

        void onError(String message);

        void onRepeatModeChanged(int repeatMode);
    }

    /**
     * Thirteen keyframes over 1300 ms dip the alpha from 1 to 0.5 and back, then hold at 1 for the
     * last steps; the animation repeats until showControls or hideControls ends it.
     */
    public View createIndicatorView(@DrawableRes int drawableId) {
        indicatorView = new ImageView(context);
        indicatorView.setImageResource(drawableId);
        indicatorView.setId(R.id.video_indicator);
        indicatorAnimator = ObjectAnimator.ofFloat(indicatorView, "alpha", 1f, 0.9f, 0.8f, 0.7f, 0.6f,
                0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1f, 1f);
        indicatorAnimator.setDuration(1300);
        indicatorAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        indicatorAnimator.setRepeatMode(ObjectAnimator.RESTART);
        return indicatorView;
    }

    /**
     * Each helper aligns the new view's edges to the view with viewId, so the caller must place
     * the views in a RelativeLayout that also holds that view.
     */
    public RelativeLayout.LayoutParams createBottomRightParams(int viewId) {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        addRules(params, viewId, RelativeLayout.ALIGN_RIGHT, RelativeLayout.ALIGN_BOTTOM);
        int margin = DimenUtils.getDimensionPixelSize(context, R.dimen.feed_view_item_tilling_full_video_indicator_margin);
        params.setMargins(0, 0, margin, margin);
        return params;
    }

    /**
     * Aligning all four edges makes the overlay cover exactly the target view's bounds despite
     * WRAP_CONTENT.
     */
    public RelativeLayout.LayoutParams createFillParams(int viewId) {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        addRules(params, viewId, RelativeLayout.ALIGN_LEFT, RelativeLayout.ALIGN_RIGHT,
                RelativeLayout.ALIGN_TOP, RelativeLayout.ALIGN_BOTTOM);
        return params;
    }

    public RelativeLayout.LayoutParams createPlayCountParams(int viewId) {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        addRules(params, viewId, RelativeLayout.ALIGN_LEFT, RelativeLayout.ALIGN_BOTTOM);
        int margin = DimenUtils.getDimensionPixelSize(context, R.dimen.feed_view_item_tilling_full_video_play_count_margin);
        params.setMargins(margin, 0, 0, margin);
        return params;
    }

    public RelativeLayout.LayoutParams createBottomLeftParams(int viewId) {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        addRules(params, viewId, RelativeLayout.ALIGN_LEFT, RelativeLayout.ALIGN_BOTTOM);
        int margin = DimenUtils.getDimensionPixelSize(context, R.dimen.feed_view_item_tilling_full_video_indicator_margin);
        params.setMargins(margin, 0, 0, margin);
        return params;
    }

    /**
     * Every rule is anchored to the same viewId.
     */
    private void addRules(RelativeLayout.LayoutParams params, int viewId, int... rules) {
        for (int rule : rules) {
            params.addRule(rule, viewId);
        }
    }

    public TextView createPlayCountView() {
        playCountView = new ButterTextView(context);
        playCountView.setTextColor(0xFFFFFFFF);
        playCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimensionPixelSize(context, R.dimen.common_text_size_normal));
        // The dark shadow behind the white text keeps the count readable over bright video frames.
        playCountView.setShadowLayer(8, 0, 0, ContextCompat.getColor(context, R.color.semitransparent));
        playCountView.setPadding(4, 4, 4, 4);

        return playCountView;
    }

    public View createAudioIndicator() {
        audioIndicator = new ImageView(context);
        // Starts hidden with the muted icon; play makes it visible and updateMuteState sets the
        // real icon.
        audioIndicator.setImageResource(R.drawable.video_view_voice_off);
        audioIndicator.setId(R.id.video_audio_indicator);
        audioIndicator.setVisibility(View.GONE);

        return audioIndicator;
    }

    public void setOverlayView(View view) {
        this.overlayView = view;
    }

    public boolean isMuted() {
        return ExoPlayerCoordinator.instance.isMute();
    }

    public void setMuted(boolean mute) {
        ExoPlayerCoordinator.instance.setMute(mute);
    }

    /**
     * The audio icon and the play count are never shown at once: playing shows the icon, stopping
     * shows the count.
     */
    private void setControlsVisible(boolean visible) {
        if (audioIndicator != null) {
            audioIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (playCountView != null) {
            playCountView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * The primary span covers the first countText.length() characters, which matches the count
     * only when the play_count format string begins with the count; the rest gets the secondary
     * span and the whole text is bold.
     */
    public void setPlayCount(int playCount) {
        if (playCountView == null) return;
        String countText = NumberUtils.formatCount((long) playCount);
        SpannableString wholeText = new SpannableString(context.getString(R.string.play_count, countText));
        wholeText.setSpan(new Spans.PrimarySpan(), 0, countText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        wholeText.setSpan(new Spans.SecondarySpan(), countText.length(), wholeText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        wholeText.setSpan(new StyleSpan(Typeface.BOLD), 0, wholeText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        playCountView.setText(wholeText);
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

}
