package com.by.butter.camera.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.test.core.app.ApplicationProvider;

import app.storage.realm.RealmCache;
import app.util2.NotificationUtil;

import com.by.butter.camera.entity.Video;
import com.by.butter.camera.entity.feed.FeedImage;
import com.by.butter.camera.entity.feed.PictureSet;
import com.by.butter.camera.entity.user.User;
import com.by.butter.camera.service.ButterServiceImpl;
import com.by.butter.camera.service.NotificationCancelService;

import io.realm.Realm;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class FeedVideoSavingTest {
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

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void savesTheVideoAndItsProgressNotificationCanBeDismissed() throws Exception {
        String url = backend.url() + "files/saving/saving-video-1.mp4";
        FeedImage video = artwork("saving-video-1", "Ana");
        video.setVideo(new Video());
        video.getVideo().setUrl(url);
        keep(video);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ButterCamera/saving-video-1.mp4");
        // The saved video's first frame, as the device's decoder would give it.
        ShadowMediaMetadataRetriever.addFrame(saved.getAbsolutePath(), 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));

        save("save_video", "saving-video-1");

        BackendRule.await(() -> notification(saved.getAbsolutePath().hashCode()) != null);
        assertArrayEquals(served("saving-video-1.mp4"), Files.readAllBytes(saved.toPath()));

        // The download's progress notification: dismissing it runs NotificationCancelService.
        Notification progress = notification(url.hashCode());
        assertNotNull(progress);
        assertTrue(NotificationUtil.progressNotifications.containsKey(url.hashCode()));
        progress.deleteIntent.send();
        Intent cancel = shadowOf(app).getNextStartedService();
        assertEquals(NotificationCancelService.class.getName(), cancel.getComponent().getClassName());
        Robolectric.buildService(NotificationCancelService.class, cancel).create().get().onHandleIntent(cancel);
        assertFalse(NotificationUtil.progressNotifications.containsKey(url.hashCode()));
    }
}
