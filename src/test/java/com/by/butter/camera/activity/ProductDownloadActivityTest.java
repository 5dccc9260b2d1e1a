/*
 * Tests ProductDownloadActivity against the BackendRule backend, with a connected Wi-Fi network
 * registered first. The helper open starts the activity from a product_download link and waits
 * until it has finished. The first test then reads PrivilegesManager to find the order's font,
 * filter and brush stored. It also opens a second link that lists privileges already held and
 * checks that no second DownloadDialog is shown. The second test holds Rx io work on a
 * TestScheduler, pauses and resumes the screen, then releases the work and expects exactly one
 * download dialog.
 */
package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import app.privilege.PrivilegesManager;

import com.by.butter.camera.entity.privilege.BrushGroup;
import com.by.butter.camera.entity.privilege.Filter;
import com.by.butter.camera.entity.privilege.Font;

import f.d.a.a.dialog.DownloadDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ProductDownloadActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    private static ProductDownloadActivity open(String link) throws InterruptedException {
        ProductDownloadActivity activity = Robolectric.buildActivity(ProductDownloadActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // setup returns while the download is still under way, so this waits until the activity
        // has finished itself; callers read the stored products only after that.
        BackendRule.await(activity::isFinishing);
        return activity;
    }

    private static void onWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers a connected Wi-Fi NetworkInfo with the shadow ConnectivityManager; both tests
        // call this before opening the activity.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void downloadsTheOrdersProductsOnce() throws InterruptedException {
        onWifi();

        assertTrue(open("butter://product_download?product=order-1001").isFinishing());

        // Only fonts with a non-null path are kept, and exactly one, the order's font, is expected
        // among them.
        List<String> fonts = PrivilegesManager.INSTANCE.getAllFonts().stream()
                .filter(font -> font.getPath() != null).map(Font::getId).collect(Collectors.toList());
        assertEquals(List.of("shop-font-mono"), fonts);
        assertTrue(PrivilegesManager.INSTANCE.getFilters(false).stream().map(Filter::getId)
                .anyMatch("shop-filter-warm"::equals));
        assertTrue(PrivilegesManager.INSTANCE.getDownloadedBrushGroups().stream().map(BrushGroup::getId)
                .anyMatch("shop-brush-sunset"::equals));

        // Everything is there now: the same products are not fetched again.
        assertEquals(1, downloadDialogs());
        // This link names products through a URL-encoded JSON array of id and type instead of an
        // order; both items came from the first open, so the dialog count stays at 1.
        open("butter://product_download?privileges=" + Uri.encode(
                "[{\"id\":\"shop-font-mono\",\"type\":\"font\"},{\"id\":\"shop-filter-warm\",\"type\":\"filter\"}]"));
        assertEquals(1, downloadDialogs());
    }

    @Test
    public void aShortPauseWhileTheOrderIsFetchedKeepsTheDownload() throws InterruptedException {
        onWifi();
        // The order's fetch is held until the user is back.
        TestScheduler held = new TestScheduler();
        // Every task scheduled on Schedulers.io() now goes to held, so none of it runs until
        // triggerActions is called.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        ActivityController<ProductDownloadActivity> controller = Robolectric.buildActivity(ProductDownloadActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("butter://product_download?product=order-1001"))).setup();

        // The user switches apps for a moment and comes back.
        controller.pause().resume();
        // The handler is reset before the held work is released, so work scheduled from then on
        // uses the normal io scheduler; the actions already queued still run on held.
        RxJavaPlugins.setIoSchedulerHandler(null);
        held.triggerActions();
        BackendRule.await(controller.get()::isFinishing);
        // The pause and resume during the fetch must give neither a lost nor a repeated download:
        // one dialog.
        assertEquals(1, downloadDialogs());
    }

    private static long downloadDialogs() {
        // ShadowDialog records every dialog shown so far, so the count adds up over all opens
        // within a test.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DownloadDialog).count();
    }
}
