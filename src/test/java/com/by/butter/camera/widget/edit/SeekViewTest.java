/*
 * Checks that SeekView maps a RangedAdjustment's value onto its StartPointSeekBar as a progress
 * between 0 and 1, and maps a drag back to an int passed to the callback. The view is built from
 * an empty attribute set, and onFinishInflate is called by hand to set up its children. Each
 * addAdjustment adds a row with its own bar to the items container. The 1000 by 400 layout gives
 * the bars real widths before the touches.
 */
package com.by.butter.camera.widget.edit;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import app.camera.base.core.graphics.adjustment.Adjustment;
import app.camera.base.core.graphics.adjustment.RangedAdjustment;

import com.bybutter.camera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeekViewTest {

    /**
     * Sends one synthetic touch straight to the bar at x, with y fixed at 16. The event is
     * recycled after dispatch because MotionEvent.obtain takes it from a pool.
     */
    private static void touch(StartPointSeekBar bar, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 16f, 0);
        bar.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void mapsTheAdjustmentRangeOntoTheBarAndTheDraggedPositionBack() {
        SeekView view = new SeekView(ApplicationProvider.getApplicationContext(),
                Robolectric.buildAttributeSet().build());
        view.onFinishInflate();
        List<Integer> values = new ArrayList<>();
        List<String> tracking = new ArrayList<>();
        // EmptyCallback lets the test override only the three methods it records.
        view.setCallback(new SeekView.EmptyCallback() {
            @Override
            public void onValueChanged(Adjustment adjustment, int value) {
                values.add(value);
            }

            @Override
            public void onStartTracking() {
                tracking.add("start");
            }

            @Override
            public void onStopTracking() {
                tracking.add("stop");
            }
        });
        RangedAdjustment adjustment = new RangedAdjustment() {
        };
        // Progress is (value - min) / (max - min): for 50 that is (50 + 100) / 200 = 0.75.
        adjustment.minValue = -100;
        adjustment.setValue(50);
        view.addAdjustment(adjustment);

        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 400);
        StartPointSeekBar bar = view.findViewById(R.id.adjust_seek_bar);
        // 50 of -100..100 sits three quarters along the bar.
        assertEquals(0.75, bar.getProgress(), 1e-9);

        // The usable track is the bar's width less one thumbPadding at each end, so a touch at
        // thumbPadding + p * track stands for progress p.
        float track = bar.getWidth() - 2 * bar.thumbPadding;
        // Down lands where the thumb already is, the move passes 0.5 and the lift ends at 0.25,
        // which maps back to -100 + 0.25 * 200 = -50.
        touch(bar, MotionEvent.ACTION_DOWN, bar.thumbPadding + 0.75f * track);
        touch(bar, MotionEvent.ACTION_MOVE, bar.thumbPadding + 0.5f * track);
        touch(bar, MotionEvent.ACTION_UP, bar.thumbPadding + 0.25f * track);
        // Dragged to a quarter of the bar: -50, handed on as an int.
        assertEquals(0.25, bar.getProgress(), 1e-6);
        assertEquals(Integer.valueOf(-50), values.get(values.size() - 1));
        // The drag's start is told as it begins, its stop as the finger lifts.
        assertEquals(Arrays.asList("start", "stop"), tracking);

        // A range that starts above zero takes its own values: 55 of 10..100 sits halfway.
        RangedAdjustment raised = new RangedAdjustment() {
        };
        // (55 - 10) / (100 - 10) = 45 / 90 = 0.5.
        raised.minValue = 10;
        raised.setValue(55);
        view.addAdjustment(raised);
        // The second adjustment's bar lives in the container's second child, row 1.
        StartPointSeekBar raisedBar = view.getItemsContainer().getChildAt(1).findViewById(R.id.adjust_seek_bar);
        assertEquals(0.5, raisedBar.getProgress(), 1e-9);
    }
}
