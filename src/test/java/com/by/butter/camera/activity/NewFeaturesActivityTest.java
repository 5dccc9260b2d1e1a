/*
 * Opens the new-features intro from its link and checks it has three pages, and that swiping left
 * on the last page starts PreviewActivity and finishes the intro.
 */
package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class NewFeaturesActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @Test
    public void threePagesAndASwipePastTheLastOpensThePreviewOutsideTheMainland() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("butter://new_features"));
        NewFeaturesActivity intro = Robolectric.buildActivity(NewFeaturesActivity.class, link).setup().get();
        assertEquals(3, intro.mFeatures.getAdapter().getCount());

        // Jumping to page 2 without animation and idling the looper leaves the pager at rest on
        // the last page before the swipe.
        intro.mFeatures.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // A DOWN at x 600 and an UP at x 100 50 ms later make a 500-pixel leftward swipe past the
        // last page; no MOVE events are sent between them.
        intro.mFeatures.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 300, 0));
        intro.mFeatures.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 300, 0));

        // Robolectric's locale is outside China: the region is the global one, so the preview opens.
        assertEquals(PreviewActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, intro.isFinishing());
    }
}
