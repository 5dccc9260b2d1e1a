/*
 * Checks the preview and picture sizes CameraSession chooses on a 360x640 dp xhdpi screen, with
 * Camera.Size values built from Robolectric's camera.
 */
package app.camera.render;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import androidx.test.core.app.ApplicationProvider;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The preview size is the largest within the screen's longer side (at most 1500); the picture
 * size is the widest of the preview's ratio within 3000, else the first one offered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraSessionTest {

    @Test
    public void choosesPreviewWithinScreenAndPictureOfItsRatio() {
        CameraSession controller = new CameraSession(ApplicationProvider.getApplicationContext());
        // At xhdpi (2x) the screen's longer side is 640 × 2 = 1280 px, under the 1500 cap, so the
        // preview limit is 1280.
        assertEquals(1280, controller.previewSize);

        Camera camera = Camera.open();
        List<Camera.Size> previews = Arrays.asList(camera.new Size(1920, 1080), camera.new Size(1280, 720), camera.new Size(640, 480));
        // 1920 is over 1280, so 1280x720 is the largest allowed preview.
        Camera.Size preview = CameraSession.findPreviewSize(previews, controller.previewSize);
        assertEquals(1280, preview.width);
        assertEquals(720, preview.height);

        List<Camera.Size> pictures = Arrays.asList(camera.new Size(4000, 3000), camera.new Size(4000, 2250),
                camera.new Size(1920, 1080), camera.new Size(2560, 1440));
        // The 16:9 candidates are 4000x2250, 1920x1080 and 2560x1440. 4000 is over 3000, so 2560
        // is the widest one allowed.
        Camera.Size picture = CameraSession.findPictureSize(pictures, preview.width, preview.height, CameraSession.MAX_PICTURE_SIZE);
        assertEquals(2560, picture.width);

        // No 1:1 size is offered, so the first one, 4000x3000, is taken even though it is over
        // 3000.
        Camera.Size square = CameraSession.findPictureSize(pictures, 720, 720, CameraSession.MAX_PICTURE_SIZE);
        assertEquals(4000, square.width);
        assertEquals(3000, square.height);
    }
}
