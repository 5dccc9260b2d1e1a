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
public class CameraController2Test {

    @Test
    public void choosesPreviewWithinScreenAndPictureOfItsRatio() {
        CameraController2 controller = new CameraController2(ApplicationProvider.getApplicationContext());
        assertEquals(1280, controller.previewSize);

        Camera camera = Camera.open();
        List<Camera.Size> previews = Arrays.asList(camera.new Size(1920, 1080), camera.new Size(1280, 720), camera.new Size(640, 480));
        Camera.Size preview = CameraController2.findPreviewSize(previews, controller.previewSize);
        assertEquals(1280, preview.width);
        assertEquals(720, preview.height);

        List<Camera.Size> pictures = Arrays.asList(camera.new Size(4000, 3000), camera.new Size(4000, 2250),
                camera.new Size(1920, 1080), camera.new Size(2560, 1440));
        Camera.Size picture = CameraController2.findPictureSize(pictures, preview.width, preview.height, CameraController2.MAX_PICTURE_SIZE);
        assertEquals(2560, picture.width);

        Camera.Size square = CameraController2.findPictureSize(pictures, 720, 720, CameraController2.MAX_PICTURE_SIZE);
        assertEquals(4000, square.width);
        assertEquals(3000, square.height);
    }
}
