/*
 * Tests GalleryActivity under Robolectric against a fake MediaStore: a content provider serving
 * four fixed rows is registered before each test, and the album lists those rows. The helpers do
 * three jobs. `open` and `album` reach the album and wait until it holds all four rows. `tap` lays
 * out the list and clicks one row. `fromTheHomesCameraButton` and `follow` walk from the home
 * screen into the gallery, trim screen and editor by resolving each started intent as the system
 * would. The tests run in name order and share one `BackendRule`, which records tracked events and
 * posted artworks that they assert on.
 */
package com.by.butter.camera.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import app.util2.IntentFactory;

import com.by.butter.camera.R;
import com.by.butter.camera.activity.EditActivity;
import com.by.butter.camera.activity.MainActivity;
import com.by.butter.camera.activity.MainActivityTest;
import com.by.butter.camera.activity.TrimActivity;
import com.by.butter.camera.activity.TrimActivityTest;
import com.by.butter.camera.fragment.EditFragment;
import com.by.butter.camera.gallery.fragment.AlbumFragment;
import com.by.butter.camera.gallery.fragment.CameraFragment;
import com.by.butter.camera.gallery.fragment.LocalAlbumFragment;
import com.by.butter.camera.gallery.media.MediaWrapper;
import com.by.butter.camera.upload.UploadServiceImpl;
import com.by.butter.camera.widget.VideoTrimmingView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.backend.BackendRule;

/** The album ad is checked in the first gallery of the class (its name sorts first): the galleries opened after it share its cached campaign config. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GalleryActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** What MediaStore holds on this device: two pictures and two videos, newest first. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Gives each column's index within a row of `ROWS`; `query` looks up requested names
         * through `indexOf`, so a name missing from this list yields -1 and the row lookup throws.
         */
        private static final List<String> COLUMNS = List.of("_id", "_data", "media_type", "bucket_id", "bucket_display_name", "duration", "_size", "width", "height");
        /**
         * Sizes 100 and 5000 straddle the pick test's `sizeLimit` of 1000. The video durations
         * 8000 and 1000 give one accepted clip and one refused as too short.
         */
        private static final Object[][] ROWS = {
                {1, "/sdcard/DCIM/a.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "b1", "DCIM", 0, 100, 640, 480},
                {2, "/sdcard/Pictures/big.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "b2", "Pictures", 0, 5000, 640, 480},
                {3, "/sdcard/DCIM/c.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, "b1", "DCIM", 8000, 100, 640, 480},
                {4, "/sdcard/DCIM/short.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, "b1", "DCIM", 1000, 100, 640, 480},
        };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Ignores the selection, its arguments and `sortOrder`, so every query gets all four
            // rows in array order, cut down to the requested columns. For example, projection
            // {"_data", "_size"} turns row 2 into {"/sdcard/Pictures/big.jpg", 5000}.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row[COLUMNS.indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Reports the provider as loaded; the remaining operations are inert, returning null
            // or 0.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void putMediaIntoMediaStore() {
        // Granted before each test so the gallery may read media. The provider is registered under
        // `MediaStore`'s authority, so media URIs resolve to `MediaProvider`.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    private static GalleryActivity open(String link) throws InterruptedException {
        // `setup()` drives the activity through create, start and resume. The album loads
        // asynchronously, so the caller gets the activity only once the adapter holds all four
        // rows.
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class,
                IntentFactory.create(Uri.parse(link))).setup().get();
        BackendRule.await(() -> activity.albumFragment.adapter.data.size() == 4);
        return activity;
    }

    private static String configLink(String json) {
        // `Uri.encode` escapes the JSON's quotes, braces and colons so the whole config travels as
        // one query value.
        return "butter://gallery?gallery_config=" + Uri.encode(json);
    }

    /** Taps the album's item of path. */
    private static void tap(LocalAlbumFragment album, String path) {
        // Runs posted main-thread work so the adapter's data is bound before layout.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View list = album.mGallery;
        // An exact 1080×4000 measure and layout makes the RecyclerView create holders for every
        // row; `findViewHolderForAdapterPosition` returns null for rows not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Counts the rows ahead of the first media row, such as the ad, so data index i sits at
        // adapter position first + i. With one leading row, a.jpg is at position 1.
        int first = 0;
        while (album.adapter.getItemViewType(first) != AlbumFragment.AlbumAdapter.TYPE_MEDIA) {
            first++;
        }
        for (int i = 0; i < album.adapter.data.size(); i++) {
            if (album.adapter.data.get(i).getPath().equals(path)) {
                album.mGallery.findViewHolderForAdapterPosition(first + i).itemView.performClick();
                return;
            }
        }
        // Reached when no listed item has this path.
        throw new AssertionError(path + " is not listed");
    }

    /** Job 2, picking: MediaStore's media listed with the album ad; the config's limits decide the confirm button. */
    @Test
    public void albumPickShowsTheAdAndKeepsWithinTheConfigsLimits() throws InterruptedException {
        // Multi-select pick mode needing exactly 2 items, each at most 1000 bytes.
        GalleryActivity activity = open(configLink(
                "{\"inPickMode\":true,\"multiSelection\":true,\"maxSelection\":2,\"minSelection\":2,\"sizeLimit\":1000,\"localTypes\":[0,1]}"));
        LocalAlbumFragment album = activity.albumFragment;
        // The album ad comes from the campaign stand-in (GDT answers no ad first), its impression tracked.
        BackendRule.await(() -> !"0".equals(backend.get("standin/tracked/album-ad-1-present")));
        assertTrue(album.adapter.campaignView instanceof com.by.butter.camera.campaign.widget.LocalAlbumAdView);
        assertTrue(Integer.parseInt(backend.get("standin/tracked/album-ad-1-present")) >= 1);

        // Trace: a.jpg (100 bytes) gives 1 of 2 and a disabled button. big.jpg (5000 bytes) is
        // refused with a toast. c.mp4 makes 2 and enables the button. short.mp4 finds the
        // selection full, so the counter stays 2/2.
        GalleryConfirmButton confirm = album.mConfirmButton;
        tap(album, "/sdcard/DCIM/a.jpg");
        assertFalse(confirm.isEnabled());
        // The failure message carries the selected keys and the latest toast, to show why the
        // count differs.
        assertEquals(activity.selectedMedia.keySet() + " " + ShadowToast.getTextOfLatestToast(), "1/2)", confirm.mCounter.getText().toString());
        tap(album, "/sdcard/Pictures/big.jpg");
        assertEquals("This file is too large", ShadowToast.getTextOfLatestToast());
        tap(album, "/sdcard/DCIM/c.mp4");
        assertTrue(confirm.isEnabled());
        tap(album, "/sdcard/DCIM/short.mp4");
        assertEquals("2/2)", confirm.mCounter.getText().toString());

        // Confirming finishes with `RESULT_OK`. The data string is the first pick, and
        // `path_array` lists both picks in tap order.
        confirm.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("/sdcard/DCIM/a.jpg", result.getDataString());
        assertArrayEquals(new Object[]{"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/c.mp4"}, (Object[]) result.getSerializableExtra("path_array"));
    }

    /** A signed-in user, with a back and a front camera, taps the home screen's camera button: the gallery it opens. */
    private static GalleryActivity fromTheHomesCameraButton() throws Exception {
        // Registers a back camera at id 0 and a front one at id 1, grants camera and storage
        // access, signs in and opens home. It then builds the gallery from the intent the camera
        // button started.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivityTest.signIn(backend);
        MainActivity home = MainActivityTest.open("butter://main");
        home.findViewById(R.id.main_camera).performClick();
        GalleryActivity gallery = follow(home, GalleryActivity.class);
        // Lets the gallery's fragments and camera session finish their posted setup.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    /** The camera page's album button: the gallery's album with MediaStore's media. */
    private static LocalAlbumFragment album(GalleryActivity gallery) throws InterruptedException {
        // The album button must switch the pager to the album page, whose load is awaited like
        // `open`'s.
        gallery.cameraFragment.mAlbumButton.performClick();
        assertEquals(GalleryActivity.PAGE_ALBUM, gallery.mViewPager.getCurrentItem());
        BackendRule.await(() -> gallery.albumFragment.adapter.data.size() == 4);
        return gallery.albumFragment;
    }

    /** The activity that from started last, opened as the system would: the one its intent resolves to. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes an intent from the shadow's record of started activities.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Resolving through the package manager means an implicit intent must match `type`'s
        // manifest entry, not merely name the class.
        assertEquals(type.getName(), from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // The activity is built from that same intent, so it sees the extras the sender put in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Job 3: the home's camera button opens the camera page; a shot taken there opens the editor with it. */
    @Test
    public void homeCameraShotOpensTheEditorWithIt() throws Exception {
        GalleryActivity gallery = fromTheHomesCameraButton();
        // The home's camera button lands on the camera page with a camera opened.
        assertEquals(GalleryActivity.PAGE_CAMERA, gallery.mViewPager.getCurrentItem());
        CameraFragment camera = gallery.cameraFragment;
        assertNotNull(camera.cameraSession.getCamera());

        // Capture is asynchronous; `capturedUri` is set once the picture is stored, and tapping
        // the preview thumbnail starts the editor.
        camera.takePhoto();
        BackendRule.await(() -> camera.capturedUri != null);
        camera.mPreviewLayout.performClick();
        EditFragment editor = (EditFragment) follow(gallery, EditActivity.class).mFragment;
        assertEquals(camera.capturedUri, editor.sourceUri);
        assertFalse(editor.video);
        // A drawable in the placeholder shows the editor decoded the shot as a still picture.
        assertNotNull(((BitmapDrawable) editor.mSurfaceViewPlaceholder.getDrawable()).getBitmap());
    }

    /** Job 2, importing from the home's camera button: a picture picked in the album opens the editor. */
    @Test
    public void homeAlbumPictureOpensTheEditor() throws Exception {
        GalleryActivity gallery = fromTheHomesCameraButton();
        tap(album(gallery), "/sdcard/DCIM/a.jpg");
        BackendRule.await(gallery::isFinishing);
        EditFragment editor = (EditFragment) follow(gallery, EditActivity.class).mFragment;
        assertEquals(Uri.parse("file:///sdcard/DCIM/a.jpg"), editor.sourceUri);
        assertFalse(editor.video);
    }

    /**
     * Job 2, a video from the home's camera button: too short it is refused; within the limits it
     * is trimmed (start moved, sound off), edited on its frame at the trim start, and published as
     * a video artwork whose source is the video's picture track cut out of the file.
     */
    @Test
    public void homeAlbumVideoIsTrimmedEditedAndPublishedAsAVideo() throws Exception {
        // What the device reads from the video: its length, a picture track and a sound track.
        DataSource video = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("file:///sdcard/DCIM/c.mp4"));
        // The 8000 ms duration matches c.mp4's row. The extractor gets a picture track with known
        // bytes and a sound track.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        byte[] pictureTrack = {1, 2, 3, 4};
        ShadowMediaExtractor.addTrack(video, MediaFormat.createVideoFormat("video/avc", 64, 48), pictureTrack);
        ShadowMediaExtractor.addTrack(video, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[]{9, 9});

        GalleryActivity gallery = fromTheHomesCameraButton();
        LocalAlbumFragment album = album(gallery);
        // short.mp4 (1000 ms) is refused with a toast, then c.mp4 is accepted, the gallery
        // finishes and the trim screen starts.
        tap(album, "/sdcard/DCIM/short.mp4");
        BackendRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This video is too short", ShadowToast.getTextOfLatestToast());
        tap(album, "/sdcard/DCIM/c.mp4");
        BackendRule.await(gallery::isFinishing);

        TrimActivity trim = follow(gallery, TrimActivity.class);
        VideoTrimmingView trimming = trim.mVideoTrimmingView;
        // `millisPerPixel` stays 0 until the trimming view has measured itself; the drags below
        // need it to map pixels to times.
        BackendRule.await(() -> trimming.millisPerPixel > 0);
        VideoTrimmingView.TrimRangeView trimmer = trimming.trimmer;
        // Presses 2 px before the selection start and drags a third of the way toward its end.
        // With start 100 and end 400, the touch goes from 98 to about 198.7, so trim-in becomes
        // positive.
        float from = trimmer.selectionStart - 2;
        TrimActivityTest.touch(trimmer, MotionEvent.ACTION_DOWN, from);
        TrimActivityTest.touch(trimmer, MotionEvent.ACTION_MOVE, from + (trimmer.selectionEnd - from) / 3);
        TrimActivityTest.touch(trimmer, MotionEvent.ACTION_UP, from + (trimmer.selectionEnd - from) / 3);
        long trimIn = trimming.getTrimIn();
        assertTrue(trimIn > 0);
        // Turns sound off; the editor must carry `mute` through.
        trim.mMute.performClick();
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // `MediaMetadataRetriever` frame times are in microseconds, hence `trimIn * 1000`. A
        // 64-wide placeholder in the editor then shows it took the frame at the trim start.
        ShadowMediaMetadataRetriever.addFrame(video, trimIn * 1000, frame);
        trim.mOk.performClick();

        EditActivity edit = follow(trim, EditActivity.class);
        EditFragment editor = (EditFragment) edit.mFragment;
        assertTrue(editor.video);
        assertEquals(64, ((BitmapDrawable) editor.mSurfaceViewPlaceholder.getDrawable()).getBitmap().getWidth());
        assertEquals(trimIn, editor.trimIn);
        assertEquals(trimming.getTrimOut(), editor.trimOut);
        assertTrue(editor.mute);

        // Saving may start several services; the loop skips them until the upload service's
        // intent.
        editor.onSave(true);
        Intent upload;
        do {
            upload = shadowOf(edit).getNextStartedService();
        } while (!UploadServiceImpl.class.getName().equals(upload.getComponent().getClassName()));
        // Runs the upload by hand, then waits until the backend has an artwork posted with type
        // video.
        Robolectric.buildService(UploadServiceImpl.class, upload).create().startCommand(0, 1);
        BackendRule.await(() -> backend.get("v4/artworks").contains("\"type\":\"video\""));
        JsonArray artworks = JsonParser.parseString(backend.get("v4/artworks")).getAsJsonArray();
        // Takes the most recent artwork, since earlier tests may have posted others.
        JsonObject posted = artworks.get(artworks.size() - 1).getAsJsonObject();
        assertEquals("video", posted.get("type").getAsString());
        // Muted, the source holds the picture track alone (the extractor's stand-in has no sample times to cut by).
        JsonObject source = JsonParser.parseString(backend.get(posted.get("videoUrl").getAsString()
                .substring(backend.url().length()))).getAsJsonObject();
        assertArrayEquals(pictureTrack, Base64.getDecoder().decode(source.get("content").getAsString()));
    }

    /** Rule: the link's min is clamped to its max, and GalleryActivity's selection keeps within both and the size limit. */
    @Test
    public void linkLimitsAsTheSelectionAppliesThem() {
        // min=5 exceeds max=2, so it is clamped to 2.
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class,
                IntentFactory.create(Uri.parse("butter://gallery?multiple=true&max=2&min=5&size_limit=1000"))).setup().get();
        app.pick.MediaPickerView selection = activity.selectionListener;
        // `getTypes` reads {0, 2} before any selection and {2, 2} once two items are in.
        assertArrayEquals(new int[]{0, 2}, selection.getTypes());
        // Trace: 100 bytes makes 1 of 2, still disabled. 1001 bytes is over the limit and refused.
        // Exactly 1000 bytes is accepted, so the limit is inclusive, and the selection is enabled
        // and full. The fourth item is refused because the selection is full.
        selection.select(new MediaWrapper("1", "/a.jpg", "file:///a.jpg", 0, 0, 100, 1, 1));
        assertFalse(selection.isEnabled());
        selection.select(new MediaWrapper("2", "/big.jpg", "file:///big.jpg", 0, 0, 1001, 1, 1));
        assertFalse(selection.accepts("/big.jpg"));
        selection.select(new MediaWrapper("3", "/b.jpg", "file:///b.jpg", 0, 0, 1000, 1, 1));
        assertTrue(selection.isEnabled());
        assertTrue(selection.isFull());
        selection.select(new MediaWrapper("4", "/c.jpg", "file:///c.jpg", 0, 0, 10, 1, 1));
        assertFalse(selection.accepts("/c.jpg"));
        assertArrayEquals(new int[]{2, 2}, selection.getTypes());
    }
}
