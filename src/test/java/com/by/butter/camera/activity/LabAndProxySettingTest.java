package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;

import app.http.HttpClientFactory;
import app.network.dns.DplusDns;
import app.network.dns.DplusDnsTest;
import app.util2.IntentFactory;
import app.util2.PreferenceUtil;

import com.by.butter.camera.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import androidx.test.core.app.ApplicationProvider;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LabAndProxySettingTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** Job 5: the lab page's HTTP DNS toggle is kept, shown again on the next visit and resolves the app's names. */
    @Test
    public void theLabToggleIsKeptAndTheProxyLinkNeedsTheDebugSwitch() throws Exception {
        ButterLabActivity lab = Robolectric.buildActivity(ButterLabActivity.class,
                IntentFactory.create(Uri.parse("butter://lab"))).setup().get();
        View toggle = lab.findViewById(R.id.http_dns_switch);
        toggle.performClick();
        assertTrue(DplusDns.enabled);
        ButterLabActivity again = Robolectric.buildActivity(ButterLabActivity.class,
                IntentFactory.create(Uri.parse("butter://lab"))).setup().get();
        CompoundButton shown = again.findViewById(R.id.switch_preference_switch);
        assertTrue(shown.isChecked());

        // The app's client asks the HTTP DNS for a name; its answer is the stand-in's address.
        List<String> asked = new ArrayList<>();
        ((DplusDns) DplusDns.getInstance()).httpClient = DplusDnsTest.server(Uri.parse(backend.url()).getHost(), asked);
        String page = "http://shop.test:" + Uri.parse(backend.url()).getPort() + "/files/pages/shop.html";
        try (Response response = HttpClientFactory.client().newCall(new Request.Builder().url(page).build()).execute()) {
            assertEquals(200, response.code());
        }
        assertEquals(List.of("shop.test"), asked);

        // Without the debug switch (a signed companion package) the proxy link keeps nothing.
        SetProxyActivity proxy = Robolectric.buildActivity(SetProxyActivity.class,
                IntentFactory.create(Uri.parse("butter://proxy?host=proxy.example&port=8888"))).setup().get();
        assertTrue(proxy.isFinishing());
        assertEquals("", PreferenceUtil.getString(proxy, "setting_host"));
        assertEquals(-1, PreferenceUtil.getIntOrDefault(proxy, "setting_port", -1));
    }

    /** A proxy kept as a debug build's proxy link keeps it carries the next client's requests. */
    @Test
    public void theNextClientGoesThroughTheKeptProxy() throws Exception {
        Uri stub = Uri.parse(backend.url());
        Context context = ApplicationProvider.getApplicationContext();
        PreferenceUtil.putString(context, "setting_host", stub.getHost());
        PreferenceUtil.putInt(context, "setting_port", stub.getPort());

        // No one resolves this name: only the proxy, the stand-in, can answer it.
        Request page = new Request.Builder().url("http://shop.invalid/files/pages/shop.html").build();
        try (Response response = HttpClientFactory.newBuilder().build().newCall(page).execute()) {
            assertEquals(200, response.code());
        }
    }
}
