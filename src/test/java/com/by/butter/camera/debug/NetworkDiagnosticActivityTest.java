/*
 * Runs the debug network diagnostic screen end to end. The start button disables itself while the
 * checks run, then comes back with a report copied to the clipboard. The upload button asks
 * GalleryActivity for an image, uploads the returned file to the backend and shows the uploaded
 * file's URL in an output field. The checks finish in the background, so the test alternates
 * sleeping with idling the main looper.
 */
package com.by.butter.camera.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.by.butter.camera.R;
import com.by.butter.camera.gallery.GalleryActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class NetworkDiagnosticActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** Job 6: the checks run to a report on the clipboard; the test upload sends a picked image to the stand-in. */
    @Test
    public void runsTheChecksAndUploadsAPickedImage() throws Exception {
        NetworkDiagnosticActivity activity = Robolectric.buildActivity(NetworkDiagnosticActivity.class).setup().get();
        Button start = activity.findViewById(R.id.btn_start_diagnostic);
        start.performClick();
        assertTrue(!start.isEnabled());
        // At most 1200 rounds of 50 ms, about a minute. Sleeping lets background work advance and
        // idle() runs what it posted to the main thread; the loop ends as soon as the button is
        // enabled again.
        for (int i = 0; i < 1200 && !start.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Diagnose again", start.getText().toString());
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());
        String report = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        // The report names the host it resolved, the one backend.url() points at, and the upload
        // endpoint it called.
        assertTrue(report, report.contains("dns: " + Uri.parse(backend.url()).getHost()));
        assertTrue(report, report.contains("api: http://api.company.example/v4/public/images"));

        activity.findViewById(R.id.start_upload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
        File image = File.createTempFile("picked", ".jpg");
        // Only a few bytes are written, enough for the upload to send a non-empty file.
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // Delivers the picked file back as if the gallery had returned RESULT_OK with it as data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        EditText output = activity.findViewById(R.id.upload_output);
        BackendRule.await(() -> output.getText().length() > 0);
        String url = output.getText().toString();
        assertTrue(url, url.startsWith(backend.url()));
        // The base URL is stripped from the returned URL and the rest is fetched from the backend;
        // its body should mention the temp file's name.
        assertTrue(backend.get(url.substring(backend.url().length())).contains(image.getName()));
    }
}
