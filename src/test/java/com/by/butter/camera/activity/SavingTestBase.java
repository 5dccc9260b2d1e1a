package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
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

import java.io.InputStream;

import org.junit.Before;
import org.junit.ClassRule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import standin.backend.BackendRule;

/** What the saving tests share: the backend, a device's storage, the kept artwork and the saving screen's start. */
public abstract class SavingTestBase {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    protected final Application app = ApplicationProvider.getApplicationContext();

    /** A device's layout: mounted external storage holding the public folders. */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** The artwork as the artwork page keeps it in the cache realm. */
    protected static void keep(FeedImage image) {
        Realm realm = RealmCache.getRealm();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(image));
    }

    protected static FeedImage artwork(String id, String author) {
        FeedImage image = new FeedImage();
        image.setId(id);
        image.setPictureSet(new PictureSet());
        image.setAuthor(new User());
        image.getAuthor().setName(author);
        return image;
    }

    /** Opens the saving screen as the artwork page does, with the storage permission granted, and runs the service it starts. */
    protected void save(String action, String id) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, FeedImageSavingActivity.class).setAction(action).putExtra("imgid", id);
        FeedImageSavingActivity activity = Robolectric.buildActivity(FeedImageSavingActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(ButterServiceImpl.class.getName(), command.getComponent().getClassName());
        Robolectric.buildService(ButterServiceImpl.class, command).create().startCommand(0, 1);
    }

    protected static byte[] served(String name) throws Exception {
        try (InputStream in = BackendRule.class.getResourceAsStream("/standin/backend/files/saving/" + name)) {
            return in.readAllBytes();
        }
    }

    protected Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }
}
