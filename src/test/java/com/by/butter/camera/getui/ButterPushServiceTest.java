/*
 * Drives the push service under Robolectric by handing it the intents the push SDK would send,
 * then checks the effects against the class's backend rule. A client id has to reach the backend's
 * device list. Payloads with no link, or that are not JSON, post nothing. A payload with an action
 * URI posts a notification whose tap opens that URI. The launcher for the SDK's own notifications
 * must forward its push_uri extra and then finish.
 */
package com.by.butter.camera.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;


import com.by.butter.camera.activity.PushLauncherActivity;
import com.igexin.sdk.GTIntentService;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ButterPushServiceTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /**
     * Each call builds a new service instance, creates it and runs one start command with flags 0
     * and start id 1, as the system would for the given intent.
     */
    private static void deliver(Intent sdkIntent) {
        Robolectric.buildService(ButterPushService.class, sdkIntent).create().startCommand(0, 1);
    }

    /**
     * The body goes in as UTF-8 bytes under the SDK's payload extra, which is the form a payload
     * arrives in.
     */
    private static Intent payload(String body) {
        return new Intent().putExtra(GTIntentService.EXTRA_PAYLOAD, body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void clientIdRegistersTheDeviceAndPayloadLinksAreShown() throws Exception {
        // Registration reaches the backend asynchronously. The loop polls the device list every 50
        // ms for up to 300 tries, about 15 seconds, and stops as soon as the id shows up.
        deliver(new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, "cid-42"));
        String devices = "";
        for (int i = 0; i < 300 && !devices.contains("cid-42"); i++) {
            Thread.sleep(50);
            devices = get("v4/devices");
        }
        // Matching the whole JSON field, not just the bare id, checks that the id was stored as
        // clientId. On failure, the fetched list is the assertion message.
        assertTrue(devices, devices.contains("\"clientId\":\"cid-42\""));

        Context context = ApplicationProvider.getApplicationContext();
        ShadowNotificationManager notifications =
                Shadows.shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        deliver(payload("{\"title\":\"Hi\",\"content\":\"no link\"}"));
        deliver(payload("not json"));
        // Neither the link-less payload nor the unparsable one may post anything, so the manager's
        // count stays 0.
        assertEquals("dropped", 0, notifications.size());

        String link = "butter://web?url=m.photoapp.example/new";
        deliver(payload("{\"title\":\"New filters\",\"content\":\"Try them\",\"actionUri\":\"" + link + "\"}"));
        // The lookup uses the link's hashCode as the notification id, so it only finds the
        // notification if the service keyed it that way.
        Notification shown = notifications.getNotification(link.hashCode());
        assertEquals("New filters", shown.extras.getString(Notification.EXTRA_TITLE));
        // The content intent's saved intent carries the link as its data, which is what a tap
        // would open.
        assertEquals(link, Shadows.shadowOf(shown.contentIntent).getSavedIntent().getDataString());

        // The SDK's own notifications open their link through PushLauncherActivity.
        PushLauncherActivity launcher = Robolectric.buildActivity(PushLauncherActivity.class,
                new Intent(context, PushLauncherActivity.class).putExtra("push_uri", link)).create().get();
        // Runs the work the activity posted to the main looper, so the started activity is there
        // to read.
        ShadowLooper.idleMainLooper();
        assertEquals(link, Shadows.shadowOf(launcher).getNextStartedActivity().getDataString());
        assertTrue(launcher.isFinishing());
    }

    private static String get(String path) throws IOException {
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(backend.url() + path).build()).execute()) {
            return response.body().string();
        }
    }
}
