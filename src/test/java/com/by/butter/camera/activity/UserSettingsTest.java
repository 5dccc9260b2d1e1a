package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.backend.BackendRule.await;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import app.util2.IntentFactory;

import com.by.butter.camera.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** What the stand-in keeps at path now. */
    private static JsonObject kept(String path) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL(backend.url() + path).openStream())) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    private static boolean shown(ViewGroup switchPreference) {
        return ((CompoundButton) switchPreference.findViewById(R.id.switch_preference_switch)).isChecked();
    }

    /** Job 5: the push switches show the user's push config; leaving the screen saves them as it. */
    @Test
    public void pushSwitchesAreSavedAsThePushConfig() throws Exception {
        PushSettingActivity screen = Robolectric.buildActivity(PushSettingActivity.class,
                IntentFactory.create(Uri.parse("butter://push_setting"))).setup().get();
        ViewGroup like = (ViewGroup) screen.mContainer.getChildAt(0);
        ViewGroup ding = (ViewGroup) screen.mContainer.getChildAt(2);
        await(() -> !shown(ding));
        assertFalse(shown(ding));
        assertTrue(shown(like));

        like.performClick();
        ding.performClick();
        screen.findViewById(R.id.title_bar_back).performClick();
        assertTrue(screen.isFinishing());
        await(() -> {
            try {
                return !kept("v4/users/me/configs/push").get("push_like").getAsBoolean();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JsonObject push = kept("v4/users/me/configs/push");
        assertFalse(push.get("push_like").getAsBoolean());
        assertTrue(push.get("push_ding").getAsBoolean());
    }

    /** Job 5: the watermark switch shows the artwork config and a toggle saves it there. */
    @Test
    public void theWatermarkSwitchSavesTheArtworkConfig() throws Exception {
        ArtworkSettingActivity screen = Robolectric.buildActivity(ArtworkSettingActivity.class,
                IntentFactory.create(Uri.parse("butter://artwork_setting"))).setup().get();
        await(() -> shown(screen.savingSwitch));
        assertTrue(shown(screen.savingSwitch));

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
}
