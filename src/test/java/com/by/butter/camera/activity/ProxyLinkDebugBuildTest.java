package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import app.debug.DebugSwitcher;
import app.http.HttpClientFactory;
import app.util2.IntentFactory;

import com.by.butter.camera.ButterApplication;

import java.lang.reflect.Method;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = ProxyLinkDebugBuildTest.DebugBuild.class)
public class ProxyLinkDebugBuildTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** A debug build: the package DebugSwitcher looks for (named by its own code) carries the app's signature. */
    public static class DebugBuild extends ButterApplication {
        @Override
        public void onCreate() {
            try {
                Method name = DebugSwitcher.class.getDeclaredMethod("reversedPackageName");
                name.setAccessible(true);
                Signature[] key = {new Signature("c0ffee")};
                ShadowPackageManager packages = shadowOf(getPackageManager());
                packages.getInternalMutablePackageInfo(getPackageName()).signatures = key;
                PackageInfo companion = new PackageInfo();
                companion.packageName = (String) name.invoke(DebugSwitcher.INSTANCE);
                companion.signatures = key;
                packages.installPackage(companion);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            super.onCreate();
        }
    }

    /** Job 5: a debug build's proxy link sends the next client's requests through the proxy it names. */
    @Test
    public void theNextClientGoesThroughTheLinksProxy() throws Exception {
        Uri stub = Uri.parse(backend.url());
        SetProxyActivity proxy = Robolectric.buildActivity(SetProxyActivity.class, IntentFactory.create(
                Uri.parse("butter://proxy?host=" + stub.getHost() + "&port=" + stub.getPort()))).setup().get();
        assertTrue(proxy.isFinishing());

        // No one resolves this name: only the proxy, the stand-in, can answer it.
        Request page = new Request.Builder().url("http://shop.invalid/files/pages/shop.html").build();
        try (Response response = HttpClientFactory.newBuilder().build().newCall(page).execute()) {
            assertEquals(200, response.code());
        }
    }
}
