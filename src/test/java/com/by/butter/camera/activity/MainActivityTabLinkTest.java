package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import app.model.AccountManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTabLinkTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @Test
    public void launchLinkIndexSelectsThatTab() throws Exception {
        // Home needs a signed-in account, so the token from the backend's mobile sign-in is stored
        // first.
        AccountManager.CurrentRegion.setAccount("2001", backend.signInMobile());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("butter://main?index=store"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        assertEquals(MainActivity.TAB_STORE_INDEX, home.mViewPager.getCurrentItem());
    }
}
