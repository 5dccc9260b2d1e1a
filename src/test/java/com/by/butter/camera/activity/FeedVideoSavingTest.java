/*
 * Checks that saving a video artwork copies the served mp4 byte for byte under
 * Pictures/ButterCamera. It also checks that the download's progress notification is tracked by
 * url hash and that dismissing it, through NotificationCancelService, drops that entry. Two
 * notification ids are in play: the saved file path's hash for completion and the url's hash for
 * progress.
 */
package com.by.butter.camera.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import app.util2.NotificationUtil;

import com.by.butter.camera.service.NotificationCancelService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class FeedVideoSavingTest extends SavingTestBase {

    @Test
    public void savesTheVideoAndItsProgressNotificationCanBeDismissed() throws Exception {
        String url = backend.url() + "files/artworks/artwork-video-1.mp4";
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ButterCamera/artwork-video-1.mp4");
        // The saved video's first frame, as the device's decoder would give it.
        ShadowMediaMetadataRetriever.addFrame(saved.getAbsolutePath(), 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));

        // Its author saves the video artwork: the video itself, not its cover picture.
        saveFromPage("u3", "artwork-video-1");

        // Completion is signalled by a notification keyed by the saved path's hash, not the url's.
        BackendRule.await(() -> notification(saved.getAbsolutePath().hashCode()) != null);
        // Unlike images, the video is stored unchanged, so its bytes equal what the backend
        // served.
        assertArrayEquals(served("artwork-video-1.mp4"), Files.readAllBytes(saved.toPath()));

        // The download's progress notification: dismissing it runs NotificationCancelService.
        Notification progress = notification(url.hashCode());
        assertNotNull(progress);
        assertTrue(NotificationUtil.progressNotifications.containsKey(url.hashCode()));
        progress.deleteIntent.send();
        // Sending the delete intent only records the service start. Robolectric does not run it.
        Intent cancel = shadowOf(app).getNextStartedService();
        assertEquals(NotificationCancelService.class.getName(), cancel.getComponent().getClassName());
        // The service is built with that intent and onHandleIntent is called directly, after which
        // the progress entry is gone.
        Robolectric.buildService(NotificationCancelService.class, cancel).create().get().onHandleIntent(cancel);
        assertFalse(NotificationUtil.progressNotifications.containsKey(url.hashCode()));
    }
}
