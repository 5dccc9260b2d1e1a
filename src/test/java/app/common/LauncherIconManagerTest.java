package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;

import androidx.test.core.app.ApplicationProvider;

import app.util2.PreferenceUtil;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.LauncherIconSettingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherIconManagerTest {

    private static int state(Context context, String alias) {
        return context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, alias));
    }

    /** Job 5: choosing the icon of a setting item enables its launcher alias and disables the default one. */
    @Test
    public void choosingAnIconItemSwitchesTheEnabledAlias() {
        Context context = ApplicationProvider.getApplicationContext();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.iconId, "Ding").build();
        LauncherIconSettingItem item = new LauncherIconSettingItem(context, attrs);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                state(context, "com.by.butter.camera.splash.LauncherActivityDing"));

        LauncherIconManager.instance.select(item.getIcon());

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                state(context, "com.by.butter.camera.splash.LauncherActivityDing"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                state(context, "com.by.butter.camera.splash.LauncherActivity"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                state(context, "com.by.butter.camera.splash.LauncherActivityBread"));
    }

    /** Rule: an unknown id finds the default icon; a selection is kept as the current icon and in the preferences. */
    @Test
    public void lookupFallsBackToTheDefaultAndSelectionIsKept() {
        Context context = ApplicationProvider.getApplicationContext();
        LauncherIcon unknown = LauncherIconManager.instance.findById("no-such-icon");
        assertTrue(unknown instanceof DefaultLauncherIcon);
        assertEquals("com.by.butter.camera.splash.LauncherActivity", unknown.getComponentName());
        LauncherIcon bread = LauncherIconManager.instance.findById("Bread");
        assertEquals("com.by.butter.camera.splash.LauncherActivityBread", bread.getComponentName());

        LauncherIconManager.instance.select(new BreadLauncherIcon());

        assertSame(bread, LauncherIconManager.instance.getCurrent());
        assertEquals("Bread", PreferenceUtil.getString(context, "selected_launcher_icon"));
    }
}
