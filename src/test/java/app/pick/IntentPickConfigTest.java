/*
 * Builds IntentPickConfig from an Intent's extras or from its data URI, and checks the pick
 * settings it derives. The first test also passes the config through an Intent as a Serializable
 * extra and reads it back as a PickConfig. The other tests read values straight from the config,
 * covering a missing pick mode and malformed numbers in the URI.
 */
package app.pick;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentPickConfigTest {

    @Test
    public void extrasRoundTripThroughAnIntent() {
        // Only pick_video is set, so the local rule allows video but not image. min_selection 6 is
        // above max_selection 4.
        Intent request = new Intent()
                .putExtra("pick_mode", true)
                .putExtra("pick_video", true)
                .putExtra("multiple_selection", true)
                .putExtra("max_selection", 4)
                .putExtra("min_selection", 6)
                .putExtra("size_limit", 1024L);
        PickConfig config = new IntentPickConfig(request);

        // The config comes back through getSerializableExtra, so it has to stay Serializable to be
        // carried this way.
        PickConfig carried = (PickConfig) new Intent().putExtra("config", config)
                .getSerializableExtra("config");
        assertTrue(carried.isInPickMode());
        assertTrue(carried.isPickFromLocal());
        assertNull(carried.getOnlineRule());
        assertFalse(carried.getLocalRule().allowsImage());
        assertTrue(carried.getLocalRule().allowsVideo());
        assertEquals(4, carried.getMaxSelection());
        // min_selection 6 comes back as 4, because the minimum is held to the maximum.
        assertEquals(4, carried.getMinSelection());
        assertEquals(1024L, carried.getSizeLimit());
    }

    @Test
    public void multiSelectionNeedsPickMode() {
        IntentPickConfig config = new IntentPickConfig(new Intent()
                .putExtra("multiple_selection", true).putExtra("max_selection", 4));
        // Without pick_mode, the multiple_selection and max_selection extras have no effect:
        // multi-selection is off and the maximum stays 0.
        assertFalse(config.isMultiSelection());
        assertEquals(0, config.getMaxSelection());
        // With no type extra given, types is the default array {0, 1}.
        assertArrayEquals(new int[]{0, 1}, config.types);
    }

    @Test
    public void dataUriWinsOverExtras() {
        Intent intent = new Intent().putExtra("pick_from_online", true)
                .setData(Uri.parse("butter://pick?pick_key=k&pick_from_online=true&pick_image=true"
                        + "&multiple=true&max=x&min=2&size_limit=abc"));
        // The URI's query parameters are read in place of the extras; pick_image in the URI gives
        // an online rule that allows image only.
        IntentPickConfig config = new IntentPickConfig(intent);
        assertTrue(config.isInPickMode());
        assertEquals("k", config.getPickKey());
        assertFalse(config.isPickFromLocal());
        assertTrue(config.getOnlineRule().allowsImage());
        assertFalse(config.getOnlineRule().allowsVideo());
        // Non-numeric values read as 0, so max=x gives 0 and size_limit=abc gives 0L. min=2 also
        // ends as 0, matching the maximum of 0.
        assertEquals(0, config.getMaxSelection());
        assertEquals(0, config.getMinSelection());
        assertEquals(0L, config.getSizeLimit());
    }
}
