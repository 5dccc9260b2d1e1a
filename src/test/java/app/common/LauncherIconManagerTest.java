/*
 * Checks how LauncherIconManager looks up launcher icons by id and which component names the icons
 * it returns carry.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherIconManagerTest {

    /** Rule: an unknown id finds the default icon; a known one finds its own alias. */
    @Test
    public void lookupFallsBackToTheDefault() {
        // An unmatched id yields a DefaultLauncherIcon pointing at the plain launcher activity,
        // while Bread yields the alias whose name ends in Bread.
        LauncherIcon unknown = LauncherIconManager.instance.findById("no-such-icon");
        assertTrue(unknown instanceof DefaultLauncherIcon);
        assertEquals("com.by.butter.camera.splash.LauncherActivity", unknown.getComponentName());
        LauncherIcon bread = LauncherIconManager.instance.findById("Bread");
        assertEquals("com.by.butter.camera.splash.LauncherActivityBread", bread.getComponentName());
    }
}
