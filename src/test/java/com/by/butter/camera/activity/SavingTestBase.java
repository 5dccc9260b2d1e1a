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

import app.model.AccountManager;

import com.by.butter.camera.image.detail.ImageDetailsActivity;
import com.by.butter.camera.image.detail.ImageDetailsActivityTest;
import com.by.butter.camera.service.ButterServiceImpl;

import java.io.InputStream;

import org.junit.Before;
import org.junit.ClassRule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import standin.backend.BackendRule;

/** What the saving tests share: the backend, a device's storage and the save from the artwork page. */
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

    /**
     * Saves the artwork id as its author does: its page's more button, then Save, which opens the
     * saving screen; with the storage permission granted, runs the service that screen starts.
     */
    protected void saveFromPage(String author, String id) throws InterruptedException {
        AccountManager.CurrentRegion.setAccount(author, "token-" + author);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageDetailsActivity page = ImageDetailsActivityTest.open(id);
        ImageDetailsActivityTest.pick(ImageDetailsActivityTest.tapMore(page), "Save");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(FeedImageSavingActivity.class.getName(), intent.getComponent().getClassName());
        FeedImageSavingActivity activity = Robolectric.buildActivity(FeedImageSavingActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(ButterServiceImpl.class.getName(), command.getComponent().getClassName());
        Robolectric.buildService(ButterServiceImpl.class, command).create().startCommand(0, 1);
    }

    protected static byte[] served(String name) throws Exception {
        try (InputStream in = BackendRule.class.getResourceAsStream("/standin/backend/files/artworks/" + name)) {
            return in.readAllBytes();
        }
    }

    protected Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }
}
