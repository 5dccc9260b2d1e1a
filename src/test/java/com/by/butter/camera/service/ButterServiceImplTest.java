/*
 * Robolectric tests of ButterServiceImpl, run against the backend that the class rule serves. The
 * first test sends two download commands through ServiceCommander and gathers the FileCheckEvent
 * results from the event bus. The second test applies the watermark function directly, to check
 * where its output lands and which names it rejects. Robolectric does not start services on its
 * own, so the download test takes the intent that downloadFiles started and builds the service
 * from it. Results can arrive on another thread, so they are kept under a lock and polled with
 * BackendRule.await.
 */
package com.by.butter.camera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Pair;

import androidx.test.core.app.ApplicationProvider;

import app.base.shared.core.eventbus.event.FileCheckEvent;
import app.event.EventBusHelper;
import app.service.commands.ServiceCommander;
import app.service.commands.command.ServiceCommand;

import f.d.a.a.q0.cache.CacheUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ButterServiceImplTest {
    /**
     * Shared by every test in the class; the download URL is built from its url().
     */
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Event-bus subscriber that records each FileCheckEvent it receives, in order of arrival.
     */
    public static class Checks {
        public final List<FileCheckEvent> events = new ArrayList<>();

        /**
         * The bus calls this for every FileCheckEvent, possibly from a thread other than the
         * test's.
         */
        @Subscribe
        public void onFileChecked(FileCheckEvent event) {
            // The test's await lambda reads the same list under the same lock, so a size check
            // never overlaps an add.
            synchronized (events) {
                events.add(event);
            }
        }
    }

    /**
     * Both commands download the same URL; only the expected digest and the extra differ, so the
     * digest alone decides which one passes.
     */
    @Test
    public void aDownloadedFileWhoseMd5DiffersIsRefused() throws Exception {
        String url = backend.url() + "files/saving/saving-image-1.png";
        File good = new File(app.getCacheDir(), "good.png");
        File bad = new File(app.getCacheDir(), "bad.png");
        Checks checks = new Checks();
        // Must be registered before the service starts, or early events would be missed.
        EventBusHelper.register(checks);

        // The expected digest is compared lower-cased.
        ServiceCommander.INSTANCE.downloadFiles(Arrays.asList(
                new ServiceCommand(url, good, "E4A76434339EA293AE2E0A1419EA29E5", "good"),
                new ServiceCommand(url, bad, "00000000000000000000000000000000", "bad")));
        // downloadFiles only starts an intent; the test fetches that intent from the shadow
        // application and delivers it with create and startCommand.
        Robolectric.buildService(ButterServiceImpl.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        BackendRule.await(() -> {
            synchronized (checks.events) {
                return checks.events.size() == 2;
            }
        });
        // Indexes assume the events arrive in command order: the good file first, then the bad
        // one.
        assertTrue(checks.events.get(0).isSuccess());
        assertEquals("good", checks.events.get(0).getExtra());
        // The second command's digest does not match the downloaded bytes, so its check fails with
        // this message and the file it was meant for.
        assertFalse(checks.events.get(1).isSuccess());
        assertEquals("md5 validation failed", checks.events.get(1).getMessage());
        assertEquals(bad, checks.events.get(1).getFile());
        // Leaves the bus without this subscriber, so later tests don't feed its list.
        EventBusHelper.unregister(checks);
    }

    @Test
    public void theWatermarkedVideoIsNamedAfterTheUrlsLastSegmentInTheCameraFolder() throws Exception {
        // create().get() gives a created service instance without delivering any start command.
        ButterServiceImpl service = Robolectric.buildService(ButterServiceImpl.class).create().get();
        File downloaded = new File(app.getCacheDir(), "download.mp4");
        // Puts bytes on disk so the callback's downloaded file exists.
        Files.write(downloaded.toPath(), new byte[]{1, 2, 3});
        WatermarkFunction function = new WatermarkFunction(
                new WatermarkDownloadCallback(service, "Leo", false, "http://example.invalid/v/clip.mp4", downloaded));
        // The expected output: the URL's last segment, clip.mp4, inside the folder CacheUtil
        // returns.
        File target = new File(CacheUtil.getButterCameraPath(), "clip.mp4");
        // Robolectric's retriever only returns frames for paths registered this way, so a frame is
        // added for the target path at time 1.
        ShadowMediaMetadataRetriever.addFrame(target.getAbsolutePath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

        // Only the last name component counts, so a name can't leave the camera folder.
        Pair<File, File> pair = function.apply("../../clip.mp4");
        assertEquals(target, pair.first);
        // The second file of the pair must have been written to disk.
        assertTrue(pair.second.exists());
        // None of these names has a usable last component, so each must raise
        // IllegalArgumentException; reaching fail means the name was accepted.
        for (String name : new String[]{"", ".", ".."}) {
            try {
                function.apply(name);
                fail("accepted " + name);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
