package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;

import app.network.dns.DplusDns;
import app.util2.IntentFactory;
import app.util2.PreferenceUtil;

import com.by.butter.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabAndProxySettingTest {

    /** Job 5: the lab page's HTTP DNS toggle is kept and shown again on the next visit. */
    @Test
    public void theLabToggleIsKeptAndTheProxyLinkNeedsTheDebugSwitch() {
        ButterLabActivity lab = Robolectric.buildActivity(ButterLabActivity.class,
                IntentFactory.create(Uri.parse("butter://lab"))).setup().get();
        View toggle = lab.findViewById(R.id.http_dns_switch);
        toggle.performClick();
        assertTrue(DplusDns.enabled);
        ButterLabActivity again = Robolectric.buildActivity(ButterLabActivity.class,
                IntentFactory.create(Uri.parse("butter://lab"))).setup().get();
        CompoundButton shown = again.findViewById(R.id.switch_preference_switch);
        assertTrue(shown.isChecked());

        // Without the debug switch (a signed companion package) the proxy link keeps nothing.
        SetProxyActivity proxy = Robolectric.buildActivity(SetProxyActivity.class,
                IntentFactory.create(Uri.parse("butter://proxy?host=proxy.example&port=8888"))).setup().get();
        assertTrue(proxy.isFinishing());
        assertEquals("", PreferenceUtil.getString(proxy, "setting_host"));
        assertEquals(-1, PreferenceUtil.getIntOrDefault(proxy, "setting_port", -1));
    }
}
