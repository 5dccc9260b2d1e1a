/*
 * Covers SettingsActivity against the BackendRule backend. The helper open signs in as u1 and
 * builds the screen, and content reads a row's right-hand text. click taps a view and drains the
 * main looper, and sheet waits for a ButterBottomSheetDialog among the fragments. put and
 * putLastVersion write JSON to the backend. The tests check cache clearing, the update row against
 * the served version code, the links from each row and the triple tap on the logo. They also check
 * launcher icon switching through component aliases, and that logout unregisters only this phone's
 * push client id.
 */
package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.backend.BackendRule.await;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.common.LauncherIconManager;
import app.model.AccountManager;
import app.util2.PreferenceUtil;
import app.storage.realm.RealmCache;

import com.by.butter.camera.R;
import com.by.butter.camera.debug.NetworkDiagnosticActivity;
import com.by.butter.camera.entity.config.app.ClientConfig;
import com.by.butter.camera.entity.config.app.SettingsConfig;
import com.by.butter.camera.getui.ButterPushService;
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog;
import com.by.butter.camera.widget.LauncherIconSettingItem;
import com.igexin.sdk.GTIntentService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** Opens the settings as the own profile's corner does, signed in as u1. */
    private static SettingsActivity open() {
        // The account is set before the activity is built, so the screen starts signed in.
        AccountManager.CurrentRegion.setAccount("u1", "token-u1");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SettingsActivity.class);
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /** The text on a settings row's right. */
    private static String content(Activity activity, int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.uri_preference_content)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs whatever the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ButterBottomSheetDialog sheet(SettingsActivity activity) throws InterruptedException {
        // A one-element array lets the lambda store what it finds, since captured locals must be
        // effectively final; if several sheets are present, the last one in the list wins.
        ButterBottomSheetDialog[] found = new ButterBottomSheetDialog[1];
        await(() -> {
            for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ButterBottomSheetDialog) found[0] = (ButterBottomSheetDialog) f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** PUTs json to the stand-in at path, as another client of the backend would. */
    private static void put(String path, String json) throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Opening the input stream sends the request, and HttpURLConnection throws an IOException
        // on an error status, which fails the test.
        put.getInputStream().close();
    }

    private static void putLastVersion(int versionCode) throws Exception {
        // versionCode is what the settings compare with this build; versionName is the text the
        // row shows, and updateFeature becomes the update sheet's title.
        put("v4/app/last-version", "{\"versionCode\":" + versionCode + ",\"versionName\":\"6.3.0\",\"updateFeature\":\"Sharper filters\"}");
    }

    /** Job 4: the cache size shown and cleared, the newer version from the stand-in, the push, membership, server-given and diagnostic pages. */
    @Test
    public void settingsClearTheCacheFindTheNewVersionAndOpenTheirPages() throws Exception {
        // A fresh install: the client and settings configs come as the app starts.
        await(() -> RealmCache.findFirst(ClientConfig.class) != null && RealmCache.findFirst(SettingsConfig.class) != null);
        // A 64 KiB file in the cache dir makes the shown size differ before and after clearing.
        File junk = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[64 * 1024]);
        }
        SettingsActivity activity = open();

        // Waits for the size calculation to end, so the value recorded as before is a real size.
        await(() -> !content(activity, R.id.clear_cache).equals("Calculating…"));
        String before = content(activity, R.id.clear_cache);
        click(activity.findViewById(R.id.clear_cache));
        // Both the file's removal and the changed label are awaited, as either may arrive before
        // the other.
        await(() -> !junk.exists() && !content(activity, R.id.clear_cache).equals(before));
        assertFalse(junk.exists());
        assertNotEquals(before, content(activity, R.id.clear_cache));

        // The served version code is above 1469, so the row names the served version;
        // onlyAHigherVersionCodeIsNewer puts 1500 back after its own changes.
        await(() -> content(activity, R.id.check_update).equals("New version 6.3.0"));
        assertEquals("New version 6.3.0", content(activity, R.id.check_update));
        click(activity.findViewById(R.id.check_update));
        assertEquals("Sharper filters", sheet(activity).title);

        click(activity.findViewById(R.id.push_setting));
        assertEquals("butter://push_setting", shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity.findViewById(R.id.membership_center));
        // The membership row opens a web link whose url query parameter carries the page address.
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("url")
                .equals("https://m.photoapp.example/membership"));
        // The settings config's extra row follows the cache row and opens its page.
        View cache = activity.findViewById(R.id.clear_cache);
        // The extra row is found as the cache row's next sibling in the same parent, not by id.
        View extra = ((ViewGroup) cache.getParent()).getChildAt(((ViewGroup) cache.getParent()).indexOfChild(cache) + 1);
        assertEquals("Help center", ((TextView) extra.findViewById(R.id.uri_preference_title)).getText().toString());
        click(extra);
        assertEquals("https://m.photoapp.example/help", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("url"));
        View logo = activity.findViewById(R.id.logo);
        logo.performClick();
        logo.performClick();
        logo.performClick();
        // Three quick taps start the network diagnostics here too, as on the preview screen.
        assertEquals(NetworkDiagnosticActivity.class, shadowOf(shadowOf(activity).getNextStartedActivity()).getIntentClass());
    }

    private static int state(Activity activity, String alias) {
        // Reads the enabled setting of the activity alias given by its full class name.
        return activity.getPackageManager().getComponentEnabledSetting(new ComponentName(activity, alias));
    }

    /** Job 4: one item per launcher icon, the current one checked; a tap switches the enabled alias and is kept. */
    @Test
    public void aLauncherIconItemSwitchesTheEnabledAlias() {
        SettingsActivity settings = open();
        ViewGroup icons = settings.findViewById(R.id.launcher_icons);
        // There is one item per LauncherIconManager.icons entry, and the first one is checked
        // before any choice is made.
        assertEquals(LauncherIconManager.icons.size(), icons.getChildCount());
        assertTrue(((LauncherIconSettingItem) icons.getChildAt(0)).getChecked());

        // The third item is the Ding icon: its alias becomes enabled and both other aliases
        // disabled.
        click(icons.getChildAt(2));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(settings, "com.by.butter.camera.splash.LauncherActivityDing"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(settings, "com.by.butter.camera.splash.LauncherActivity"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(settings, "com.by.butter.camera.splash.LauncherActivityBread"));
        assertFalse(((LauncherIconSettingItem) icons.getChildAt(0)).getChecked());
        assertTrue(((LauncherIconSettingItem) icons.getChildAt(2)).getChecked());
        // The choice is kept in preferences under selected_launcher_icon, which is why a freshly
        // opened settings screen shows the same item checked.
        assertEquals("Ding", PreferenceUtil.getString(settings, "selected_launcher_icon"));
        ViewGroup again = open().findViewById(R.id.launcher_icons);
        assertTrue(((LauncherIconSettingItem) again.getChildAt(2)).getChecked());
    }

    /** Job 4: log out unregisters the device this phone registered for pushes, forgets the account and opens the preview. */
    @Test
    public void logOutUnregistersTheDeviceClearsTheAccountAndOpensThePreview() throws Exception {
        // Starting the push service with a client id has this phone's id sent to the backend,
        // which the next line waits for.
        Robolectric.buildService(ButterPushService.class,
                new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, "cid-this-phone")).create().startCommand(0, 1);
        await(() -> backend.get("v4/devices").contains("\"cid-this-phone\""));
        // A second device is added directly, so the test can show that logout removes only this
        // phone's id.
        put("v4/devices/", "{\"clientId\":\"cid-other-phone\"}");

        SettingsActivity settings = open();
        click(settings.findViewById(R.id.logout));
        ((ViewGroup) sheet(settings).mActionsContainer.getChildAt(0)).performClick();
        // The intent is checked through resolveActivity, so it passes whether the intent names
        // LogoutActivity directly or only resolves to it.
        Intent logout = shadowOf(settings).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(),
                settings.getPackageManager().resolveActivity(logout, 0).activityInfo.name);

        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class, logout).setup().get();
        // By the end of setup LogoutActivity is finishing and the account is already cleared.
        assertTrue(activity.isFinishing());
        assertFalse(AccountManager.isLoggedIn());
        assertEquals(PreviewActivity.class, shadowOf(shadowOf(activity).getNextStartedActivity()).getIntentClass());
        // The device removal may reach the backend after the activity finishes, so it is awaited
        // before the list is read.
        await(() -> !backend.get("v4/devices").contains("\"cid-this-phone\""));
        String devices = backend.get("v4/devices");
        assertFalse(devices, devices.contains("\"cid-this-phone\""));
        assertTrue(devices, devices.contains("\"clientId\":\"cid-other-phone\""));
    }

    /** Rule: only a version code above this build's (1469) counts as a newer version. */
    @Test
    public void onlyAHigherVersionCodeIsNewer() throws Exception {
        // finally puts 1500 back, a code above 1469, which the first settings test relies on to
        // show a newer version.
        try {
            // 1469 equals this build's code, so it is not newer; 1470 is one above it and counts
            // as newer.
            putLastVersion(1469);
            SettingsActivity same = open();
            // The row is empty until the version answer arrives, so the test waits for any text.
            await(() -> !content(same, R.id.check_update).isEmpty());
            assertEquals("This is the newest version", content(same, R.id.check_update));

            putLastVersion(1470);
            SettingsActivity newer = open();
            await(() -> !content(newer, R.id.check_update).isEmpty());
            assertEquals("New version 6.3.0", content(newer, R.id.check_update));
        } finally {
            putLastVersion(1500);
        }
    }
}
