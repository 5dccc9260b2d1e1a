/*
 * Robolectric tests of UploadServiceImpl, run against the class rule's backend. The helpers create
 * a picture file and its UploadMetaInfo, wrap it in an AddUploadCommand intent and read the
 * pending FeedUpload row from Realm by id. One test drives the full path. The service is started
 * with the command, and the follow feed and its adapter show the upload at 0%. The test then waits
 * for the row to be deleted and checks that the published artwork is on the backend. The other
 * test calls the service's methods directly to move a row through its states: stop, retry, then
 * cancel.
 */
package com.by.butter.camera.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.config.ApiConfig;
import app.feed.request.FeedRequestContext;
import feed.adapter.FeedAdapter;
import feed.adapter.FeedViewHolder;
import app.feed.request.FeedRequestKeys;
import app.model.AccountManager;
import app.net.callback.SingleResultCallback;
import app.storage.realm.RealmCache;
import app.upload.AddUploadCommand;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.feed.FeedImage;
import com.by.butter.camera.entity.feed.FeedUpload;
import com.by.butter.camera.entity.user.User;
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

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceImplTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /**
     * Wraps the command as the COMMAND_EXTRA of an intent aimed at the service, ready for
     * Robolectric's buildService.
     */
    private static Intent command(Serializable command) {
        Context context = ApplicationProvider.getApplicationContext();
        return new Intent(context, UploadServiceImpl.class).putExtra(UploadServiceImpl.COMMAND_EXTRA, command);
    }

    /** A finished artwork's picture and the meta info the editor hands on with it. */
    private static UploadMetaInfo artwork() throws IOException {
        // The file sits in the cache dir, and the meta info refers to it by a file URI string.
        File picture = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "artwork.png");
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        return new UploadMetaInfo.Builder("image").setImageFileUri(Uri.fromFile(picture).toString())
                .setVisibility("public").build();
    }

    private static AddUploadCommand add(UploadMetaInfo info) {
        // The meta info travels as JSON from the app's shared Gson, together with its id.
        return new AddUploadCommand(info.getId(), ApiConfig.GsonHolder.getGson().toJson(info));
    }

    private static FeedUpload upload(String id) {
        // Returns null when no row has that managedId. The tests use this to notice that an upload
        // was removed.
        return RealmCache.getRealm().where(FeedUpload.class).equalTo("managedId", id).findFirst();
    }

    private static String myArtworks() throws IOException {
        // Fetches the backend's artwork list for the signed-in user as raw text, so the tests
        // search it by substring.
        try (InputStream in = new URL(backend.url() + "v4/users/me/artworks").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void publishesTheEditorsArtwork() throws Exception {
        // The seeded user is signed in: the feed's upload item shows them.
        AccountManager.CurrentRegion.setAccount("u1", "token-u1");
        // fetchUser is asynchronous with an empty callback; the next line waits until the current
        // user is filled in.
        AccountManager.INSTANCE.fetchUser(true, new SingleResultCallback<User>() { });
        BackendRule.await(() -> AccountManager.CurrentRegion.getCurrentUser() != null);
        UploadMetaInfo info = artwork();
        // Delivers the add command once, as the system would on the first start.
        Robolectric.buildService(UploadServiceImpl.class, command(add(info))).create().startCommand(0, 1);

        // The follow feed lists the pending upload first, uploading.
        FeedRequestContext follow = FeedRequestContext.findOrCreateDefault(FeedRequestKeys.followKey());
        // The pending upload is item 0 of the follow feed, under the meta info's id.
        assertEquals(info.getId(), follow.getImageList().get(0).getId());
        // State 0 is what a newly added upload holds while it uploads.
        assertEquals(0, upload(info.getId()).getState());
        FeedAdapter adapter = new FeedAdapter(ApplicationProvider.getApplicationContext());
        adapter.bindFeedList(follow);
        // The holder is created for the view type of position 0, so it matches the upload item.
        RecyclerView.ViewHolder item = adapter.onCreateViewHolder(new FrameLayout(ApplicationProvider.getApplicationContext()),
                adapter.getItemViewType(0));
        adapter.onBindViewHolder((FeedViewHolder) item, 0);
        // A newly started upload shows zero progress.
        assertEquals("0%", ((TextView) item.itemView.findViewById(R.id.item_upload_text)).getText().toString());

        // The row is deleted once the upload has finished.
        BackendRule.await(() -> upload(info.getId()) == null);
        // The same feed entry now resolves to a FeedImage stored in Realm.
        FeedImage published = follow.getImageList().get(0).getFeedImage(RealmCache.getRealm());
        assertNotNull(published);
        assertTrue(published.isFromUploading());
        // The published id must appear as a JSON id field in the backend's list.
        assertTrue(myArtworks().contains("\"id\":\"" + published.getId() + "\""));
    }

    @Test
    public void aStoppedUploadIsRetriedAndACancelledOneDropped() throws Exception {
        // Through the service's own interface, as the feed's upload items reach it.
        UploadServiceImpl service = Robolectric.buildService(UploadServiceImpl.class).create().get();
        UploadMetaInfo info = artwork();
        service.uploadFeedImage(info, null);
        assertEquals(0, upload(info.getId()).getState());

        // Moves the uploading row to state 2.
        service.markAllUploadsStopped();
        assertEquals(2, upload(info.getId()).getState());

        // Returns true while the row exists and puts it back in state 0.
        assertTrue(service.retryUpload(info.getId(), null));
        assertEquals(0, upload(info.getId()).getState());
        // With true, the row is deleted outright, so the later lookup is null.
        service.cancelUpload(info.getId(), true);
        assertNull(upload(info.getId()));
        // Retrying an id with no row reports false.
        assertFalse(service.retryUpload(info.getId(), null));
    }
}
