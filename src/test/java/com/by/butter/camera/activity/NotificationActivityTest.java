package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import app.storage.realm.RealmCache;
import app.util2.IntentFactory;

import com.by.butter.camera.entity.notification.ReadNotification;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    /**
     * An inline data URI background lets the image load without any network request.
     */
    private static final String IMAGE = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGM4ERAARwzEcQBQ0haBq47HLAAAAABJRU5ErkJggg==";

    private static Intent link(String id, long deadLine) {
        String json = "{\"id\":\"" + id + "\",\"width\":400,\"height\":800,\"background\":\"" + IMAGE + "\","
                + "\"deadLine\":" + deadLine + ","
                + "\"areas\":[{\"x\":0,\"y\":0,\"width\":400,\"height\":400,\"uri\":\"butter://web?url=m.photoapp.example/top\"}]}";
        // URL_SAFE and NO_WRAP keep the encoded text free of plus signs, slashes and line breaks,
        // so it can sit in the query without escaping.
        String content = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        return IntentFactory.create(Uri.parse("butter://notification?content=" + content));
    }

    private static ReadNotification read(String id) {
        // Returns null until the activity has stored a record with this id.
        return RealmCache.getRealm().where(ReadNotification.class).equalTo("id", id).findFirst();
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Fresco's native memory and its pooled-bitmap decoder don't run on this host: Java memory and
     * a plain BitmapFactory decode take their place.
     */
    private static void useHostImageDecoding() {
        Context context = ApplicationProvider.getApplicationContext();
        // Shutting Fresco down first lets initialize apply this config instead of keeping the one
        // set up as the app started.
        Fresco.shutDown();
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageDecoder((image, length, quality, options) -> new CloseableStaticBitmap(
                        BitmapFactory.decodeStream(image.getInputStream()), Bitmap::recycle, quality, 0))
                .experiment().setNativeCodeDisabled(true).build());
    }

    @Test
    public void shownNotificationIsMarkedReadAndItsAreaOpensTheLink() throws InterruptedException {
        useHostImageDecoding();
        // try-with-resources closes the controller, tearing the activity down before the second
        // open checks the read record.
        try (ActivityController<NotificationActivity> controller =
                     Robolectric.buildActivity(NotificationActivity.class, link("n1", System.currentTimeMillis() + 60_000)).setup()) {
            NotificationActivity activity = controller.get();
            ShadowLooper.idleMainLooper();
            // The host never tells drawables that the shown window is visible; Fresco waits for it.
            activity.notificationView.onVisibilityAggregated(true);
            // Polls up to 300 times, idling the main looper before each 50 ms pause, until the
            // read record appears.
            for (int i = 0; i < 300 && read("n1") == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertNotNull("marked read once shown", read("n1"));

            View image = activity.notificationView;
            // Half the width and a quarter of the height fall in the top half of the view, where
            // the only area (0, 0, 400, 400 of the 400 by 800 design) lies.
            tap(image, image.getWidth() / 2f, image.getHeight() / 4f);
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals("butter://web?url=m.photoapp.example/top", started.getDataString());
        }
        assertTrue("a read notification is not shown again",
                Robolectric.buildActivity(NotificationActivity.class, link("n1", System.currentTimeMillis() + 60_000)).create().get().isFinishing());
    }

    @Test
    public void notificationPastItsDeadLineIsNotShown() {
        // A deadline 1 ms in the past is enough for the activity to be finishing after create().
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class,
                link("n2", System.currentTimeMillis() - 1)).create().get();
        assertTrue(activity.isFinishing());
    }
}
