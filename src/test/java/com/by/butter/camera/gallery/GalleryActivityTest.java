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
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.util2.IntentFactory;

import com.by.butter.camera.activity.TrimActivity;
import com.by.butter.camera.gallery.fragment.AlbumFragment;
import com.by.butter.camera.gallery.fragment.LocalAlbumFragment;
import com.by.butter.camera.gallery.media.MediaWrapper;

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
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendRule;

/** The album ad is checked in the first gallery of the class (its name sorts first): the galleries opened after it share its cached campaign config. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GalleryActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** What MediaStore holds on this device: two pictures and two videos, newest first. */
    public static class MediaProvider extends ContentProvider {
        private static final List<String> COLUMNS = List.of("_id", "_data", "media_type", "bucket_id", "bucket_display_name", "duration", "_size", "width", "height");
        private static final Object[][] ROWS = {
                {1, "/sdcard/DCIM/a.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "b1", "DCIM", 0, 100, 640, 480},
                {2, "/sdcard/Pictures/big.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "b2", "Pictures", 0, 5000, 640, 480},
                {3, "/sdcard/DCIM/c.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, "b1", "DCIM", 8000, 100, 640, 480},
                {4, "/sdcard/DCIM/short.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, "b1", "DCIM", 1000, 100, 640, 480},
        };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    private static GalleryActivity open(String link) throws InterruptedException {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class,
                IntentFactory.create(Uri.parse(link))).setup().get();
        BackendRule.await(() -> activity.albumFragment.adapter.data.size() == 4);
        return activity;
    }

    private static String configLink(String json) {
        return "butter://gallery?gallery_config=" + Uri.encode(json);
    }

    /** Taps the album's item of path. */
    private static void tap(LocalAlbumFragment album, String path) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View list = album.mGallery;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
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
        throw new AssertionError(path + " is not listed");
    }

    /** Job 2, picking: MediaStore's media listed with the album ad; the config's limits decide the confirm button. */
    @Test
    public void albumPickShowsTheAdAndKeepsWithinTheConfigsLimits() throws InterruptedException {
        GalleryActivity activity = open(configLink(
                "{\"inPickMode\":true,\"multiSelection\":true,\"maxSelection\":2,\"minSelection\":2,\"sizeLimit\":1000,\"localTypes\":[0,1]}"));
        LocalAlbumFragment album = activity.albumFragment;
        // The album ad comes from the campaign stand-in (GDT answers no ad first), its impression tracked.
        BackendRule.await(() -> !"0".equals(backend.get("standin/tracked/album-ad-1-present")));
        assertTrue(album.adapter.campaignView instanceof com.by.butter.camera.campaign.widget.LocalAlbumAdView);
        assertTrue(Integer.parseInt(backend.get("standin/tracked/album-ad-1-present")) >= 1);

        GalleryConfirmButton confirm = album.mConfirmButton;
        tap(album, "/sdcard/DCIM/a.jpg");
        assertFalse(confirm.isEnabled());
        assertEquals(activity.selectedMedia.keySet() + " " + ShadowToast.getTextOfLatestToast(), "1/2)", confirm.mCounter.getText().toString());
        tap(album, "/sdcard/Pictures/big.jpg");
        assertEquals("This file is too large", ShadowToast.getTextOfLatestToast());
        tap(album, "/sdcard/DCIM/c.mp4");
        assertTrue(confirm.isEnabled());
        tap(album, "/sdcard/DCIM/short.mp4");
        assertEquals("2/2)", confirm.mCounter.getText().toString());

        confirm.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("/sdcard/DCIM/a.jpg", result.getDataString());
        assertArrayEquals(new Object[]{"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/c.mp4"}, (Object[]) result.getSerializableExtra("path_array"));
    }

    /** Job 3: the home screen's camera button opens the gallery on its camera page, where CameraFragment opens the camera. */
    @Test
    public void cameraIntentOpensTheCameraPage() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class,
                IntentFactory.createCameraIntent(RuntimeEnvironment.getApplication(), null, false, true)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(GalleryActivity.PAGE_CAMERA, activity.mViewPager.getCurrentItem());
        assertNotNull(activity.cameraFragment.cameraSession.getCamera());
    }

    /** Job 2, importing: a picture goes to the editor, a video within the length limits to trimming. */
    @Test
    public void importsAPictureIntoTheEditorAndAVideoIntoTrimming() throws InterruptedException {
        String link = configLink("{\"inPickMode\":false,\"localTypes\":[0,1]}");
        GalleryActivity activity = open(link);
        tap(activity.albumFragment, "/sdcard/DCIM/a.jpg");
        BackendRule.await(activity::isFinishing);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntentFactory.ACTION_EDIT, edit.getAction());
        assertEquals(Uri.parse("file:///sdcard/DCIM/a.jpg"), edit.getParcelableExtra(Intent.EXTRA_STREAM));

        GalleryActivity second = open(link);
        tap(second.albumFragment, "/sdcard/DCIM/short.mp4");
        BackendRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This video is too short", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        tap(second.albumFragment, "/sdcard/DCIM/c.mp4");
        BackendRule.await(second::isFinishing);
        Intent trim = shadowOf(second).getNextStartedActivity();
        assertEquals(TrimActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(Uri.parse("file:///sdcard/DCIM/c.mp4"), trim.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Rule: the link's min is clamped to its max, and GalleryActivity's selection keeps within both and the size limit. */
    @Test
    public void linkLimitsAsTheSelectionAppliesThem() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class,
                IntentFactory.create(Uri.parse("butter://gallery?multiple=true&max=2&min=5&size_limit=1000"))).setup().get();
        app.pick.MediaPickerView selection = activity.selectionListener;
        assertArrayEquals(new int[]{0, 2}, selection.getTypes());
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
