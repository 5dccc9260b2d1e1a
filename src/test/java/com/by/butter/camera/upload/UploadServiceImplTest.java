package com.by.butter.camera.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import app.config.ApiConfig;
import app.feed.request.FeedRequestContext;
import app.feed.request.FeedRequestKeys;
import app.storage.realm.RealmCache;
import app.upload.AddUploadCommand;
import app.upload.CancelUploadCommand;
import app.upload.ClearUploadsCommand;
import app.upload.RetryUploadCommand;

import com.by.butter.camera.entity.feed.FeedImage;
import com.by.butter.camera.entity.feed.FeedUpload;
import com.by.butter.camera.entity.upload.UploadMetaInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceImplTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    private static Intent command(Serializable command) {
        Context context = ApplicationProvider.getApplicationContext();
        return new Intent(context, UploadServiceImpl.class).putExtra(UploadServiceImpl.COMMAND_EXTRA, command);
    }

    /** A finished artwork's picture and the meta info the editor hands on with it. */
    private static UploadMetaInfo artwork() throws IOException {
        File picture = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "artwork.png");
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        return new UploadMetaInfo.Builder("image").setImageFileUri(Uri.fromFile(picture).toString())
                .setVisibility("public").build();
    }

    private static AddUploadCommand add(UploadMetaInfo info) {
        return new AddUploadCommand(info.getId(), ApiConfig.GsonHolder.getGson().toJson(info));
    }

    private static FeedUpload upload(String id) {
        return RealmCache.getRealm().where(FeedUpload.class).equalTo("managedId", id).findFirst();
    }

    private static String myArtworks() throws IOException {
        try (InputStream in = new URL(backend.url() + "v4/users/me/artworks").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void publishesTheEditorsArtwork() throws Exception {
        UploadMetaInfo info = artwork();
        Robolectric.buildService(UploadServiceImpl.class, command(add(info))).create().startCommand(0, 1);

        // The follow feed lists the pending upload first, uploading.
        FeedRequestContext follow = FeedRequestContext.findOrCreateDefault(FeedRequestKeys.followKey());
        assertEquals(info.getId(), follow.getImageList().get(0).getId());
        assertEquals(0, upload(info.getId()).getState());

        BackendRule.await(() -> upload(info.getId()) == null);
        FeedImage published = follow.getImageList().get(0).getFeedImage(RealmCache.getRealm());
        assertNotNull(published);
        assertTrue(published.isFromUploading());
        assertTrue(myArtworks().contains("\"id\":\"" + published.getId() + "\""));
    }

    @Test
    public void aStoppedUploadIsRetriedAndACancelledOneDropped() throws Exception {
        UploadMetaInfo info = artwork();
        ServiceController<UploadServiceImpl> service =
                Robolectric.buildService(UploadServiceImpl.class, command(add(info))).create().startCommand(0, 1);
        assertEquals(0, upload(info.getId()).getState());

        service.withIntent(command(new ClearUploadsCommand())).startCommand(0, 2);
        assertEquals(2, upload(info.getId()).getState());

        service.withIntent(command(new RetryUploadCommand(info.getId(), null))).startCommand(0, 3);
        assertEquals(0, upload(info.getId()).getState());
        service.withIntent(command(new CancelUploadCommand(info.getId(), true))).startCommand(0, 4);
        assertNull(upload(info.getId()));
    }
}
