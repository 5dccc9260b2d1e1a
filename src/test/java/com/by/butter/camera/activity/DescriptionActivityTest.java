/*
 * Checks the description editor's @ mentions. Typing after the @ button fetches suggestions from
 * the BackendRule server, and picking one completes the mention in the text. The test also
 * receives the DescriptionEvent posted with the new text and checks that confirm finishes the
 * screen.
 */
package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.event.EventBusHelper;

import com.by.butter.camera.event.model.DescriptionEvent;
import com.by.butter.camera.widget.AtSuggestionView;
import com.bybutter.camera.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class DescriptionActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /**
     * The test registers itself on the event bus, and onDescription collects each DescriptionEvent
     * text here.
     */
    public final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onDescription(DescriptionEvent event) {
        posted.add(event.getText());
    }

    @Test
    public void mentionsAUserSuggestedByTheBackendAndPostsTheText() throws InterruptedException {
        // Started as the editor's description field starts it.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DescriptionActivity.class)
                .putExtra("text", "Sunset with ");
        DescriptionActivity activity = Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get();
        EventBusHelper.register(this);
        EditText input = activity.findViewById(R.id.input);
        AtSuggestionView suggestions = activity.findViewById(R.id.at_suggestion);

        // The @ button inserts "@", and the appended "a" makes "Sunset with @a", which triggers
        // the backend lookup.
        activity.findViewById(R.id.at).performClick();
        input.getText().append("a");
        // The suggestions arrive from the backend.
        for (int i = 0; i < 300 && suggestions.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals("@alice", ((TextView) suggestions.getChildAt(0)).getText().toString());
        assertEquals("@amy", ((TextView) suggestions.getChildAt(1)).getText().toString());
        assertEquals(2, suggestions.getChildCount());

        suggestions.getChildAt(1).performClick();
        // Picking "@amy" replaces the partial "@a" and adds a space: "Sunset with @a" becomes
        // "Sunset with @amy ". The suggestions then hide.
        assertEquals("Sunset with @amy ", input.getText().toString());
        assertEquals(View.GONE, suggestions.getVisibility());
        // The pick posts a DescriptionEvent carrying the full updated text, checked as the latest
        // one received.
        assertEquals("Sunset with @amy ", posted.get(posted.size() - 1));

        activity.findViewById(R.id.confirm).performClick();
        assertTrue(activity.isFinishing());
        EventBusHelper.unregister(this);
    }
}
