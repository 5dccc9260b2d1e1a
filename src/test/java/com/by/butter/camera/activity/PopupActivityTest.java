/*
 * Drives PopupActivity through Robolectric with popup deep links. The first test Base64-encodes a
 * JSON payload of text pieces and buttons into the link's content parameter. It checks that the
 * pieces are joined into one text view and that the buttons are laid out with a divider between
 * them. It then taps the second button and expects that button's uri to be started and the popup
 * to finish. The second test opens the link with no content and expects the screen to finish
 * straight away.
 */
package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import app.util2.IntentFactory;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {

    @Test
    public void popupShowsItsTextAndItsButtonOpensTheLink() {
        String json = "{\"content\":[{\"content\":\"New filters\"},{\"content\":\" are here\"}],"
                + "\"buttons\":[{\"content\":\"Later\"},{\"content\":\"Open\",\"uri\":\"butter://web?url=m.photoapp.example/filters\"}]}";
        // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP leaves out line breaks,
        // so the whole payload fits in one query value.
        String content = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        Intent intent = IntentFactory.create(Uri.parse("butter://popup?content=" + content));
        try (ActivityController<PopupActivity> controller = Robolectric.buildActivity(PopupActivity.class, intent).setup()) {
            PopupActivity activity = controller.get();
            // Idling the main looper for a second runs posted and delayed work, so the text and
            // buttons are in place before the checks.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("New filters are here", activity.textContent.getText().toString());
            assertEquals("two buttons and the divider between them", 3, activity.buttonsLayout.getChildCount());

            // The children are first button, divider, second button, so index 2 is the button that
            // carries the uri.
            activity.buttonsLayout.getChildAt(2).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("butter://web?url=m.photoapp.example/filters",
                    Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void aPopupLinkWithoutContentClosesTheScreen() {
        Intent intent = IntentFactory.create(Uri.parse("butter://popup"));
        try (ActivityController<PopupActivity> controller = Robolectric.buildActivity(PopupActivity.class, intent).setup()) {
            // With no content parameter the activity is already finishing by the end of setup.
            assertTrue(controller.get().isFinishing());
        }
    }
}
