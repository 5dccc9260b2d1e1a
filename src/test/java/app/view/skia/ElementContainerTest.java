/*
 * Checks ElementContainer's z-order list: elements added in order stack with the last on top,
 * moveToTop and moveToBottom reorder the drawing list, and removing an element takes it out of the
 * list and of the lookups.
 */
package app.view.skia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.by.butter.camera.entity.edit.element.BubbleElement;
import com.by.butter.camera.entity.edit.element.Element;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ElementContainerTest {

    @Test
    public void elementsMoveToTheTopAndBottomOfTheZOrderAndLeaveIt() {
        ElementContainer container = new ElementContainer(ApplicationProvider.getApplicationContext());
        Element a = new BubbleElement();
        Element b = new BubbleElement();
        Element c = new BubbleElement();
        // Passing null as the second argument still appends, so after three adds the order is [a,
        // b, c] and c is on top.
        container.addElement(a, null);
        container.addElement(b, null);
        container.addElement(c, null);
        assertEquals(c, container.getTopElement());

        // a moves from the first slot to the last: [a, b, c] becomes [b, c, a].
        container.moveToTop(a);
        assertEquals(Arrays.asList(b, c, a), container.getDrawingElements());
        // c moves to the front: [b, c, a] becomes [c, b, a], leaving b at index 1.
        container.moveToBottom(c);
        assertEquals(Arrays.asList(c, b, a), container.getDrawingElements());
        assertEquals(1, container.indexOfDrawingElement(b));

        // The first removal returns true; the second returns false because b is no longer present.
        assertTrue(container.removeElement(b));
        assertFalse(container.removeElement(b));
        assertEquals(Arrays.asList(c, a), container.getDrawingElements());
        assertFalse(container.containsDrawingElement(b));
    }
}
