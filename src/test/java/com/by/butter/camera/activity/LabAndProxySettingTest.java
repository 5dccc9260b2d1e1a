package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
