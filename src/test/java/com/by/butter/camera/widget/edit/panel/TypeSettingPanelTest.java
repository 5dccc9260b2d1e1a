/*
 * Checks the step sizes and hold-to-repeat of TypeSettingPanel's line-height and spacing buttons,
 * bound to a LabelElement chosen in a TemplateLayout. Robolectric's paused main looper stands in
 * for time: idle and idleFor advance it so each repeat can be seen. The test then sends a finger
 * lift and confirms the repeats stop.
 */
package com.by.butter.camera.widget.edit.panel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.by.butter.camera.entity.edit.element.LabelElement;
import com.by.butter.camera.widget.template.TemplateLayout;
import com.bybutter.camera.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypeSettingPanelTest {

    @Test
    public void aTapStepsFurtherThanEachRepeatOfAHeldButtonAndLiftingStopsTheRepeat() {
        Context context = ApplicationProvider.getApplicationContext();
        TemplateLayout layout = new TemplateLayout(context, Robolectric.buildAttributeSet().build());
        LabelElement label = new LabelElement();
        label.setContainerLayoutWidth(1000);
        label.setFontSize(40f);
        layout.setChosenElement(label);
        TypeSettingPanel panel = (TypeSettingPanel) LayoutInflater.from(context)
                .inflate(R.layout.edit_panel_typesetting, null);
        panel.bindLayoutAndElement(layout, label);
        // Both bind calls come before any button is pressed.
        panel.onBindEditor(null);

        // A single tap on line-height plus ends at 1.2, and a single tap on word-spacing minus
        // ends at -1.
        panel.findViewById(R.id.fragment_edit_typeset_line_height_plus_btn).performClick();
        assertEquals(1.2f, label.getLineSpacing(), 1e-4);
        panel.findViewById(R.id.fragment_edit_typeset_spacing_minus_btn).performClick();
        assertEquals(-1f, label.getWordSpacing(), 1e-4);

        View minus = panel.findViewById(R.id.fragment_edit_typeset_line_height_minus_btn);
        // The long press starts the repeat: the first idle gives one step to 1.1, and 500 ms more
        // gives another to 1.0, so each repeat lowers the spacing by 0.1.
        minus.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.1f, label.getLineSpacing(), 1e-4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1.0f, label.getLineSpacing(), 1e-4);

        long now = SystemClock.uptimeMillis();
        // An ACTION_UP sent to the button ends the hold. Two more seconds pass with the spacing
        // still at 1.0, so no repeat fires after the lift.
        minus.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1.0f, label.getLineSpacing(), 1e-4);
    }
}
