package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.util2.IntentFactory;

import com.by.butter.camera.widget.VideoTrimmingView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TrimActivityTest {

    public static void touch(VideoTrimmingView.TrimRangeView trimmer, int action, float x) {
        trimmer.onTouch(trimmer, MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0));
    }

    /** Job 4: a 20 s video shows its frame strip, its trimmed range keeps the minimal length, mutes, and goes to the editor with the range. */
    @Test
    public void trimsTheVideoAndOpensTheEditorWithTheRange() throws InterruptedException {
        Uri video = Uri.fromFile(new File("/sdcard/DCIM/c.mp4"));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        // As the album starts it: the edit intent, pointed at trimming.
        Intent intent = IntentFactory.createEditIntent(RuntimeEnvironment.getApplication(), video)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), TrimActivity.class));
        TrimActivity activity = Robolectric.buildActivity(TrimActivity.class, intent).setup().get();
        VideoTrimmingView trimming = activity.mVideoTrimmingView;
        BackendRule.await(() -> trimming.millisPerPixel > 0);

        // The window shows 15 s of the 20 s: the strip scrolls for the rest, a frame per square.
        assertTrue(trimming.mSequence.getAdapter().getItemCount() > 2);
        assertEquals(0, trimming.getTrimIn());
        assertEquals(15000, trimming.getTrimOut(), 1);

        // The end handle dragged in shortens the range; dragged past the minimal length it stays.
        VideoTrimmingView.TrimRangeView trimmer = trimming.trimmer;
        int end = trimmer.selectionEnd;
        touch(trimmer, MotionEvent.ACTION_DOWN, end + 2);
        touch(trimmer, MotionEvent.ACTION_MOVE, end / 2f + 2);
        long shortened = trimming.getTrimOut();
        assertTrue(shortened < 15000);
        touch(trimmer, MotionEvent.ACTION_MOVE, trimmer.selectionStart + 2);
        touch(trimmer, MotionEvent.ACTION_UP, trimmer.selectionStart + 2);
        assertEquals(shortened, trimming.getTrimOut());
        assertTrue(trimming.getTrimOut() - trimming.getTrimIn() >= 3000);

        activity.mMute.performClick();
        assertEquals(1, activity.mMute.getDrawable().getLevel());
        activity.mOk.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(video, edit.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(0L, edit.getLongExtra("trimIn", -1));
        assertEquals(shortened, edit.getLongExtra("trimOut", -1));
        assertTrue(edit.getBooleanExtra("mute", false));
    }
}
