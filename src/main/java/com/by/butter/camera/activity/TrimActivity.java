/*
 * Lets the user choose in and out points and a mute state for a video passed as EXTRA_STREAM,
 * previewing it with VideoPlayer. It then forwards the same intent to EditActivity with trimIn,
 * trimOut and mute extras. The mute state lives only in the mute icon's drawable level: 0 for
 * sound on, 1 for muted. VideoTrimmingView callbacks set the player's clip range and seek
 * position, and player progress moves the trimming view's marker. The OK and mute buttons are
 * wired only once the trimming layout reports ready.
 */
package com.by.butter.camera.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.VideoTrimmingView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import app.base.activity.BaseActivity;
import app.core.base.lib.player.VideoPlayer;
import app.model.AccountManager;
import app.media.recorder.MediaInfoKt;
import app.common.toast.ToastUtils;

@NBSInstrumented
public class TrimActivity extends BaseActivity {
    public static final String TAG = "TrimActivity";

    @BindView(R.id.live)
    public PlayerView mLiveView;
    @BindView(R.id.mute)
    public ImageView mMute;
    @BindView(R.id.cutting)
    public VideoTrimmingView mVideoTrimmingView;
    @BindView(R.id.cancel)
    public View mCancel;
    @BindView(R.id.ok)
    public View mOk;

    /**
     * Created in onCreate only after every check passes, so early exits leave it null.
     */
    public VideoPlayer player;

    public NBSTraceUnit traceUnit;

    private void startEditor() {
        Intent intent = getIntent();

        if (intent == null) {
            finish();
            return;
        }

        // Reuses the incoming intent, so its stream URI and any other extras carry over to the
        // editor.
        intent.setComponent(new ComponentName(this, EditActivity.class));
        intent.putExtra("trimIn", mVideoTrimmingView.getTrimIn());
        intent.putExtra("trimOut", mVideoTrimmingView.getTrimOut());
        // Level 1 on the icon means muted, so it is sent as true.
        intent.putExtra("mute", mMute.getDrawable().getLevel() == 1);

        startActivity(intent);
        finish();
    }

    private void toggleMute() {
        // Flips the level: 0 becomes 1, which mutes the player, and 1 becomes 0, which unmutes it;
        // player and icon change together.
        int newLevel = mMute.getDrawable().getLevel() == 0 ? 1 : 0;
        player.setMuted(newLevel != 0);
        mMute.setImageLevel(newLevel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(TrimActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Checked before any layout is set; in an unavailable region the user is sent to
        // PreviewActivity instead.
        if (!AccountManager.CurrentRegion.isAvailable()) {
            finish();
            startActivity(new Intent(TrimActivity.this, PreviewActivity.class));
            NBSTraceEngine.exitMethod();
            return;
        }
        setContentView(R.layout.activity_trim);
        ButterKnife.bind(this);

        if (getIntent() == null) {
            finish();
            NBSTraceEngine.exitMethod();
            return;
        }

        Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);

        if (uri == null) {
            finish();
            NBSTraceEngine.exitMethod();
            return;
        }

        // A duration of 0 is treated as an unreadable source; the user sees a toast and the screen
        // closes.
        long duration = MediaInfoKt.getDuration(uri, this);

        if (duration == 0) {
            ToastUtils.show(R.string.failed_to_set_video_source);
            finish();
            NBSTraceEngine.exitMethod();
            return;
        }

        player = new VideoPlayer(mLiveView, this);

        player.setSource(uri);

        // The trimming view gets the same URI and duration as the player, so its positions share
        // the same time scale.
        mVideoTrimmingView.setVideo(uri, duration, new VideoTrimmingView.TrimListener() {
            @Override
            public void onLayoutReady() {
                // So that user won't be able to click the mute and ok button before onLayoutReady
                mOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        startEditor();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Applies the icon's current level to the player so that sound matches the icon
                // before any toggle.
                boolean shouldMute = mMute.getDrawable().getLevel() == 1;
                player.setMuted(shouldMute);
                mMute.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        toggleMute();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Player progress moves the trimming view's marker during playback.
                player.setProgressListener(new VideoPlayer.ProgressListener() {
                    @Override
                    public void onProgress(long position) {
                        mVideoTrimmingView.setProgress(position);
                    }
                });
            }

            @Override
            public void onRangeChanged(long trimIn, long trimOut) {
                // Moving a trim handle limits playback to the chosen range.
                player.setClipRange(trimIn, trimOut);
            }

            @Override
            public void onPositionChanged(long position) {
                // Dragging the position in the trimming view seeks the player to match.
                player.seekTo(position);
            }
        });

        // Cancel takes the same path as the system back key.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onDestroy() {
        // Both checks allow for onCreate exiting before binding or before creating the player.
        if (mVideoTrimmingView != null) {
            mVideoTrimmingView.clearFrameLoader();
        }
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Playback stops while the activity is not in the foreground and resumes in onResume.
        player.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TrimActivity.class.getName());
        super.onResume();
        player.resume();
    }

    /**
     * Answers the base activity's full-screen query with true.
     */
    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * These overrides notify the tracing agent and then call the superclass.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(TrimActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(TrimActivity.class.getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TrimActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TrimActivity.class.getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TrimActivity.class.getName());
        super.onStop();
    }
}
