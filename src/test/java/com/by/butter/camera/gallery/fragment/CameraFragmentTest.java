/*
 * Runs CameraFragment in a bare FragmentActivity on Robolectric's camera shadow. Before each test,
 * `setUp` registers a back camera at id 0 and a front one at id 1, grants camera and storage
 * access, and attaches a new fragment. It then idles the main looper so the camera session is open
 * before any test touches it. The tests cover switching facing and flash, the filters panel,
 * handing a shot to the editor, the filter strip's store footer, and the clamping of tap-to-focus
 * areas.
 */
package com.by.butter.camera.gallery.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.by.butter.camera.R;
import com.by.butter.camera.activity.MainActivity;
import com.by.butter.camera.entity.privilege.Filter;

import app.privilege.PrivilegesManager;
import app.util2.IntentFactory;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import standin.backend.BackendRule;

/**
 * CameraFragment hosted in a plain activity, on Robolectric's camera shadow: a back and a front
 * camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraFragmentTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /**
     * Recreated in each `setUp`, so no camera state passes between tests.
     */
    private CameraFragment fragment;

    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new CameraFragment();
        // `commitNow` attaches the fragment synchronously, so its view exists before the looper
        // runs its posted camera work.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchesFacingAndFlashListsTheFiltersAndHandsAPictureToTheEditor() throws InterruptedException {
        // The fragment starts on the front camera; one tap on facing must switch to the back
        // camera, registered at id 0.
        assertTrue("the front camera opens first", fragment.cameraSession.isFrontFacing());
        assertNotNull(fragment.cameraSession.getCamera());

        fragment.getView().findViewById(R.id.facing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.cameraSession.isFrontFacing());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // Tapping flash must update both the top controls and the opened camera's parameters.
        fragment.getView().findViewById(R.id.flash_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.mCameraTopControlsLayout.isFlashOn());
        assertEquals(Camera.Parameters.FLASH_MODE_ON, fragment.cameraSession.getCamera().getParameters().getFlashMode());

        // The panel lists the filters the device holds for the live preview.
        fragment.getView().findViewById(R.id.camera_filter_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.mFiltersPanel.getVisibility());
        // Each filter the device holds must appear in the panel; the assertion message names any
        // filter that is missing.
        List<Filter> filters = PrivilegesManager.INSTANCE.getFilters(false);
        assertFalse(filters.isEmpty());
        for (Filter filter : filters) {
            assertNotNull(filter.getName(), fragment.mFiltersPanel.findFilterById(filter.getId()));
        }

        // A picture taken shows as a thumbnail; tapping it hands the picture to the editor.
        fragment.takePhoto();
        BackendRule.await(() -> fragment.capturedUri != null);
        fragment.mPreviewLayout.performClick();
        // The editor intent carries `ACTION_EDIT` with the shot's URI as `EXTRA_STREAM`. A
        // non-empty file shows the picture's bytes were written.
        Intent editor = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(IntentFactory.ACTION_EDIT, editor.getAction());
        assertEquals(fragment.capturedUri, editor.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(fragment.capturedUri.getPath()).length() > 0);
    }

    @Test
    public void theFilterStripsShopFooterOpensTheStore() {
        fragment.getView().findViewById(R.id.camera_filter_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = fragment.getView().findViewById(R.id.camera_filters_recycler_view);
        // The shop footer is the strip's last item; scrolling to it makes the RecyclerView create
        // its holder before the lookup.
        int footer = strip.getAdapter().getItemCount() - 1;
        strip.scrollToPosition(footer);
        shadowOf(Looper.getMainLooper()).idle();
        View shop = strip.findViewHolderForAdapterPosition(footer).itemView;
        float x = shop.getLeft() + shop.getWidth() / 2f;
        float y = shop.getTop() + shop.getHeight() / 2f;
        // A DOWN and an UP at the footer's centre, 50 ms apart, are dispatched through the strip
        // so the item sees a real tap.
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // The footer's link must resolve to MainActivity and name the store tab in its `index`
        // parameter.
        Intent link = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(),
                fragment.getActivity().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        assertEquals(MainActivity.TAB_STORE_INDEX, (int) MainActivity.TAB_NAME_TO_INDEX.get(link.getData().getQueryParameter("index")));
    }

    @Test
    public void aTouchAtThePreviewsEdgeFocusesOnAnAreaClampedToTheCameraRange() {
        // `previewRect` is filled only after layout.
        Rect preview = fragment.previewRect;
        assertFalse(preview.isEmpty());
        // Touches one pixel inside the right edge, just below the preview's top.
        float x = fragment.surfaceView.getWidth() - 1;
        float y = preview.top + 1;
        long now = SystemClock.uptimeMillis();
        fragment.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        fragment.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        // Camera focus areas use coordinates from -1000 to 1000. A touch this close to the edge
        // would spill an area outside that range, so one side is pinned at -1000 while the area
        // keeps a positive width.
        Rect area = fragment.focusRect;
        assertEquals("the mirrored x at the right edge is -1000 after the clamp", -1000, area.top);
        assertTrue(area.bottom > -1000 && area.bottom <= 1000);
        assertTrue(area.left >= -1000 && area.right <= 1000 && area.width() > 0);
    }
}
