package com.by.butter.camera.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimmingViewTest {

    /** Rule: a trim time is (scroll + selection offset) * millis per pixel, never below 0, and an end near the media's end is its end. */
    @Test
    public void trimTimesFromTheSelectionAndTheScroll() {
        VideoTrimmingView view = new VideoTrimmingView(RuntimeEnvironment.getApplication(), null);
        view.padding = 100;
        view.millisPerPixel = 10;
        view.durationMillis = 10000;
        view.scrollOffset = 300;
        view.trimmer.selectionStart = 150;
        view.trimmer.selectionEnd = 600;
        assertEquals(3500, view.getTrimIn());
        assertEquals(8000, view.getTrimOut());

        view.scrollOffset = -100;
        assertEquals(0, view.getTrimIn());

        view.scrollOffset = 495;
        assertEquals(10000, view.getTrimOut());
        view.scrollOffset = 480;
        assertEquals(9800, view.getTrimOut());
        view.scrollOffset = 900;
        assertEquals(10000, view.getTrimOut());
    }
}
