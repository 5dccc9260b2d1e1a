package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.test.core.app.ApplicationProvider;

import app.storage.realm.RealmCache;

import com.by.butter.camera.entity.feed.FeedImage;
import com.by.butter.camera.entity.feed.PictureSet;
import com.by.butter.camera.entity.user.User;
import com.by.butter.camera.service.ButterServiceImpl;

import io.realm.Realm;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class FeedImageSavingActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    private final Application app = ApplicationProvider.getApplicationContext();

    /** A device's layout: mounted external storage holding the public folders. */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** The artwork as the artwork page keeps it in the cache realm. */
    private static void keep(FeedImage image) {
        Realm realm = RealmCache.getRealm();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(image));
    }

    private static FeedImage artwork(String id, String author) {
        FeedImage image = new FeedImage();
        image.setId(id);
        image.setPictureSet(new PictureSet());
        image.setAuthor(new User());
        image.getAuthor().setName(author);
        return image;
    }

    /** Opens the saving screen as the artwork page does, with the storage permission granted, and runs the service it starts. */
    private void save(String action, String id) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, FeedImageSavingActivity.class).setAction(action).putExtra("imgid", id);
        FeedImageSavingActivity activity = Robolectric.buildActivity(FeedImageSavingActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(ButterServiceImpl.class.getName(), command.getComponent().getClassName());
        Robolectric.buildService(ButterServiceImpl.class, command).create().startCommand(0, 1);
    }

    private static byte[] served(String name) throws Exception {
        try (InputStream in = BackendRule.class.getResourceAsStream("/standin/backend/files/saving/" + name)) {
            return in.readAllBytes();
        }
    }

    /** The text of the notification under id; null while there is none. */
    private String notificationText(int id) {
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void savesTheImageWithTheWatermarkIntoThePictures() throws Exception {
        String url = backend.url() + "files/saving/saving-image-1.png";
        FeedImage image = artwork("saving-image-1", "Leo");
        image.getPictureSet().setStandardUrl(url);
        keep(image);

        save("save_image", "saving-image-1");

        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ButterCamera/saving-image-1.png");
        BackendRule.await(() -> "Saved to your album".equals(notificationText(url.hashCode())));
        ShadowLooper.idleMainLooper();
        assertEquals("Saved to your album", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.exists());
        // Decoded, drawn on and encoded again: not the bytes the stand-in served.
        assertFalse(Arrays.equals(served("saving-image-1.png"), Files.readAllBytes(saved.toPath())));
    }
}
