package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.backend.BackendRule.await;

import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import app.util2.IntentFactory;

import com.by.butter.camera.R;
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog;
import com.by.butter.camera.widget.profile.ProfileSettingEditText;
import com.by.butter.camera.widget.profile.ProfileSettingTextView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {
    /**
     * As a ClassRule the backend is started once before the first test of the class and stopped
     * after the last.
     */
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** What the stand-in keeps at path now. */
    private static JsonObject kept(String path) throws Exception {
        // Does a plain GET on backend.url() + path. The paths passed have no leading slash, so
        // they rely on backend.url() ending in one. I/O and parse failures propagate to the
        // caller.
        try (InputStreamReader in = new InputStreamReader(new URL(backend.url() + path).openStream())) {
            // try-with-resources closes the reader, and with it the connection stream, after Gson
            // has read the whole object.
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    private static boolean shown(ViewGroup switchPreference) {
        // A row without that id gives null here, so isChecked throws a NullPointerException.
        return ((CompoundButton) switchPreference.findViewById(R.id.switch_preference_switch)).isChecked();
    }

    /** Job 5: the push switches show the user's push config; leaving the screen saves them as it. */
    @Test
    public void pushSwitchesAreSavedAsThePushConfig() throws Exception {
        // IntentFactory turns the link into the intent the app would route, and setup() brings the
        // screen to resumed.
        PushSettingActivity screen = Robolectric.buildActivity(PushSettingActivity.class,
                IntentFactory.create(Uri.parse("butter://push_setting"))).setup().get();
        // Rows are taken by position: index 0 as the like switch and index 2 as the ding switch,
        // so reordering the rows breaks these lookups.
        ViewGroup like = (ViewGroup) screen.mContainer.getChildAt(0);
        ViewGroup ding = (ViewGroup) screen.mContainer.getChildAt(2);
        // The ding switch reading off marks that the server's push config has reached the screen;
        // only then are both switches compared with it.
        await(() -> !shown(ding));
        assertFalse(shown(ding));
        assertTrue(shown(like));

        // Each click toggles its row, like from on to off and ding from off to on; nothing is sent
        // yet.
        like.performClick();
        ding.performClick();
        // Leaving through the back button is what saves the config.
        screen.findViewById(R.id.title_bar_back).performClick();
        assertTrue(screen.isFinishing());
        // The save happens asynchronously, so the server's copy is polled until push_like reads
        // false. Checked exceptions from kept() are rethrown as AssertionError because the lambda
        // can't throw them.
        await(() -> {
            try {
                return !kept("v4/users/me/configs/push").get("push_like").getAsBoolean();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Fetched once more so both fields come from the same saved state.
        JsonObject push = kept("v4/users/me/configs/push");
        assertFalse(push.get("push_like").getAsBoolean());
        assertTrue(push.get("push_ding").getAsBoolean());
    }

    /** Job 5: the watermark switch shows the artwork config and a toggle saves it there. */
    @Test
    public void theWatermarkSwitchSavesTheArtworkConfig() throws Exception {
        ArtworkSettingActivity screen = Robolectric.buildActivity(ArtworkSettingActivity.class,
                IntentFactory.create(Uri.parse("butter://artwork_setting"))).setup().get();
        // The switch turning on marks that the artwork config, with distributing true, has loaded.
        await(() -> shown(screen.savingSwitch));
        assertTrue(shown(screen.savingSwitch));

        // Unlike the push screen, a single toggle is saved at once, without leaving the screen.
        screen.savingSwitch.performClick();
        await(() -> {
            try {
                return !kept("v4/users/me/configs/artwork").get("distributing").getAsBoolean();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertFalse(kept("v4/users/me/configs/artwork").get("distributing").getAsBoolean());
        assertEquals(android.view.View.GONE, screen.copyrightText.getVisibility());
    }

    /** Job 5: the profile page shows the user; a new name, gender and birthday are sent with PATCH /v4/users/me. */
    @Test
    public void theProfilePageChangesNameGenderAndBirthday() throws Exception {
        ProfileSettingActivity screen = Robolectric.buildActivity(ProfileSettingActivity.class,
                IntentFactory.create(Uri.parse("butter://profile_setting"))).setup().get();
        ProfileSettingEditText name = screen.findViewById(R.id.screen_name);
        ProfileSettingTextView gender = screen.findViewById(R.id.gender);
        // The name field filling in marks that the user fetched from v4/users/me is shown.
        await(() -> "Mia".equals(name.getText()));
        assertEquals("Female", gender.getText());

        name.setText("Mia Sun");
        // The click opens a bottom sheet. Idling the main looper lets its fragment transaction
        // commit, so it can be found by tag.
        gender.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ButterBottomSheetDialog sheet = (ButterBottomSheetDialog) screen.getSupportFragmentManager()
                .findFragmentByTag("ProfileSettingFragment");
        ((ViewGroup) sheet.mActionsContainer.getChildAt(1)).performClick();
        // The second action row, index 1, switches the gender to Male.
        assertEquals("Male", gender.getText());
        screen.findViewById(R.id.birthday).performClick();
        // Idled for the same reason: the date picker is added as a tagged fragment.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("datePicker");
        // The month is zero-based Calendar.JUNE. notifyOnDateListener then hands the date to the
        // screen as if it had been confirmed.
        picker.onDayOfMonthSelected(1995, Calendar.JUNE, 17);
        picker.notifyOnDateListener();

        screen.findViewById(R.id.finish).performClick();
        // The screen is awaited to finish; the server's copy is then read once, without polling.
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        JsonObject me = kept("v4/users/me");
        assertEquals("Mia Sun", me.get("name").getAsString());
        assertEquals("male", me.get("gender").getAsString());
        Calendar birthday = Calendar.getInstance();
        // The birthday is kept in seconds since the epoch, so it is multiplied by 1000 before
        // Calendar reads it in the default time zone.
        birthday.setTimeInMillis(me.get("birthday").getAsLong() * 1000);
        assertEquals(1995, birthday.get(Calendar.YEAR));
        assertEquals(Calendar.JUNE, birthday.get(Calendar.MONTH));
        assertEquals(17, birthday.get(Calendar.DAY_OF_MONTH));
    }
}
