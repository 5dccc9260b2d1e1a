/*
 * Switches the app's launcher icon among six fixed LauncherIcon choices by enabling one launcher
 * component and disabling the rest through the PackageManager. The chosen id is stored in
 * preferences under selected_launcher_icon. current is initialised from that stored id at class
 * load, and an unknown id resolves to a default icon. select changes current, the stored id and
 * the enabled components together.
 */
package app.common;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.by.butter.camera.ButterApplication;
import com.bybutter.camera.R;

import app.util2.PreferenceUtil;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LauncherIconManager {

    public static final LauncherIconManager instance = new LauncherIconManager();

    /**
     * findById returns the first icon in this list whose id matches.
     */
    public static final List<LauncherIcon> icons = CollectionsKt.listOf(new DefaultLauncherIcon(), new ButtermanLauncherIcon(), new DingLauncherIcon(), new ButterLauncherIcon(), new ButterFaceLauncherIcon(), new BreadLauncherIcon());

    // Restored from preferences, falls back to the default icon id
    @NotNull
    public static LauncherIcon current = LauncherIconManager.instance.findById(PreferenceUtil.getStringOrDefault(ButterApplication.getInstance(), "selected_launcher_icon",
            ButterApplication.getInstance().getString(R.string.launcher_icon_id_default)));

    @NotNull
    public final LauncherIcon getCurrent() {
        return current;
    }

    /**
     * Scans icons in a linear pass, comparing getId with null-safe equality. When nothing matches,
     * it returns a new DefaultLauncherIcon rather than the one held in icons, so the result is
     * never null.
     */
    @NotNull
    public final LauncherIcon findById(@Nullable String id) {
        Object obj;
        Iterator it = icons.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (Intrinsics.areEqual((Object) ((LauncherIcon) obj).getId(), (Object) id)) {
                break;
            }
        }
        LauncherIcon icon = (LauncherIcon) obj;
        return icon != null ? icon : new DefaultLauncherIcon();
    }

    /**
     * Visits every icon, enabling the component of the one equal to launcherIcon and disabling all
     * others. If launcherIcon equals no list entry, every component is disabled, while current and
     * the stored id stay unchanged.
     */
    public final void select(@NotNull LauncherIcon launcherIcon) {
        Intrinsics.checkParameterIsNotNull(launcherIcon, "launcherIcon");
        for (LauncherIcon icon : icons) {
            ComponentName componentName = new ComponentName(ButterApplication.getInstance(), icon.getComponentName());
            if (Intrinsics.areEqual((Object) icon, (Object) launcherIcon)) {
                instance.enable(componentName);
                PreferenceUtil.putString(ButterApplication.getInstance(), "selected_launcher_icon", icon.getId());
                current = icon;
            } else {
                instance.disable(componentName);
            }
        }
    }

    private final PackageManager getPackageManager() {
        Application application = ButterApplication.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) application, "ButterApplication.getInstance()");
        PackageManager packageManager = application.getPackageManager();
        Intrinsics.checkExpressionValueIsNotNull((Object) packageManager, "ButterApplication.getInstance().packageManager");
        return packageManager;
    }

    /**
     * State 1 is COMPONENT_ENABLED_STATE_ENABLED and flag 1 is DONT_KILL_APP, so the change does
     * not kill the running app.
     */
    private final void enable(ComponentName componentName) {
        getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
    }

    /**
     * State 2 is COMPONENT_ENABLED_STATE_DISABLED, with the same DONT_KILL_APP flag.
     */
    private final void disable(ComponentName componentName) {
        getPackageManager().setComponentEnabledSetting(componentName, 2, 1);
    }
}
