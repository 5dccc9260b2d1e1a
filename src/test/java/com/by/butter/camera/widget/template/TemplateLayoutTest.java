/*
 * Exercises TemplateLayout's static angle helpers and its scaleElement on a LabelElement.
 * normalizeAngle folds an angle into 0..360, and snapAngle pulls angles near a quarter turn onto
 * it. orientationSign keeps or flips the sign of a turn according to the drag direction around a
 * pivot. scaleElement multiplies the label's font size and returns whether it changed anything.
 */
package com.by.butter.camera.widget.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.by.butter.camera.entity.edit.element.LabelElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateLayoutTest {

    @Test
    public void anglesAreNormalizedAndSnappedToTheQuarterTurnsWithinSixDegrees() {
        // -30 + 360 = 330 and 370 - 360 = 10; 200 is already in range and passes through
        // unchanged.
        assertEquals(330f, TemplateLayout.normalizeAngle(-30f), 1e-4);
        assertEquals(10f, TemplateLayout.normalizeAngle(370f), 1e-4);
        assertEquals(200f, TemplateLayout.normalizeAngle(200f), 1e-4);
        // 87 is 3 degrees from 90, and 355 is 5 degrees from 360, which snaps to 0. 100 is 10
        // degrees from 90, outside the window, so it is left alone.
        assertEquals(90f, TemplateLayout.snapAngle(87f), 0f);
        assertEquals(0f, TemplateLayout.snapAngle(355f), 0f);
        assertEquals(100f, TemplateLayout.snapAngle(100f), 0f);
        // Turning across the top of the pivot from left to right is clockwise: the sign stays.
        assertEquals(15f, TemplateLayout.orientationSign(15f, 0f, 0f, -1f, -1f, 1f, -1f), 0f);
        // Swapping the horizontal positions of the two points makes the turn counterclockwise, so
        // the same 15 comes back negated.
        assertEquals(-15f, TemplateLayout.orientationSign(15f, 0f, 0f, 1f, -1f, -1f, -1f), 0f);
    }

    @Test
    public void aLabelScalesByItsFontSizeAndNeverShrinksToTenOrBelow() {
        TemplateLayout layout = new TemplateLayout(ApplicationProvider.getApplicationContext(),
                Robolectric.buildAttributeSet().build());
        LabelElement label = new LabelElement();
        label.setContainerLayoutWidth(1000);
        label.setFontSize(40f);

        // 40 * 1.5 = 60 and 60 * 0.2 = 12. 12 * 0.8 = 9.6 would fall below ten, so that call
        // returns false and leaves 12.
        assertTrue(layout.scaleElement(label, 1.5f));
        assertEquals(60f, label.getFontSize(), 0.01);
        assertTrue(layout.scaleElement(label, 0.2f));
        assertEquals(12f, label.getFontSize(), 0.01);
        assertFalse(layout.scaleElement(label, 0.8f));
        assertEquals(12f, label.getFontSize(), 0.01);
    }
}
