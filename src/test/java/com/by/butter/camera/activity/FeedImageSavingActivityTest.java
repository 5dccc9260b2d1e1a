/*
 * Checks that saving an image artwork writes a re-encoded, watermarked PNG under
 * Pictures/ButterCamera. It waits for the saved notification keyed by the download url's hash and
 * checks that the toast matches it.
 */
package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class FeedImageSavingActivityTest extends SavingTestBase {
    /** The text of the notification under id; null while there is none. */
    private String notificationText(int id) {
        Notification n = notification(id);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void savesTheImageWithTheWatermarkIntoThePictures() throws Exception {
        // The url's hashCode is the notification id the save uses.
        String url = backend.url() + "files/artworks/artwork-image-1.png";

        saveFromPage("u2", "artwork-image-1");

        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ButterCamera/artwork-image-1.png");
        BackendRule.await(() -> "Saved to your album".equals(notificationText(url.hashCode())));
        // The toast is posted to the main looper, which must run before the latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Saved to your album", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.exists());
        // Decoded, drawn on and encoded again: not the bytes the stand-in served.
        assertFalse(Arrays.equals(served("artwork-image-1.png"), Files.readAllBytes(saved.toPath())));
    }
}
