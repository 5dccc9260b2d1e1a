package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.util2.IntentFactory;

import com.by.butter.camera.push.PushStore;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MeChatLaunchActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @Test
    @SuppressWarnings("unchecked")
    public void opensTheConversationWithTheSignedInUser() throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        // commit() writes synchronously, so the launcher reads uid u1 and token t1 as it starts.
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putString("uid", "u1").putString("token", "t1").commit();
        PushStore.INSTANCE.saveClientId("cid-7");

        MeChatLaunchActivity launcher = Robolectric.buildActivity(MeChatLaunchActivity.class,
                IntentFactory.create(Uri.parse("butter://mechat"))).setup().get();
        Intent conversation = null;
        // Polls up to 300 times with 50 ms pauses, about 15 seconds, idling the main looper each
        // round so the launcher's posted work runs; on timeout conversation stays null and the
        // next line fails.
        for (int i = 0; i < 300 && conversation == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            conversation = Shadows.shadowOf(launcher).getNextStartedActivity();
        }
        assertEquals(CustomConversationActivity.class.getName(), conversation.getComponent().getClassName());
        // The customized id is the stored uid with an Android- prefix, here Android-u1.
        assertEquals("Android-u1", conversation.getStringExtra(MQConversationActivity.CUSTOMIZED_ID));
        Map<String, String> info = (Map<String, String>) conversation.getSerializableExtra(MQConversationActivity.CLIENT_INFO);
        assertEquals("Mia", info.get("name"));
        assertEquals("12", info.get("fans"));
        assertEquals("https://img.photoapp.example/u1.png", info.get("avatar"));
        assertEquals("cid-7", info.get("client_id"));

        CustomConversationActivity chat = Robolectric.buildActivity(CustomConversationActivity.class, conversation).setup().get();
        // The content root's first child is the chat screen's container, and that container's
        // first child is the name text.
        ViewGroup screen = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Mia", ((TextView) screen.getChildAt(0)).getText().toString());
    }
}
