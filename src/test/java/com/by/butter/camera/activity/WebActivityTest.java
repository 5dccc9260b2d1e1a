package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import app.util2.IntentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void linkLoadsThePageWithTitleBarAndShareButton() {
        Intent intent = IntentFactory.create(
                Uri.parse("butter://web?url=m.photoapp.example/promo&style=normal&show_share_button=true"));
        try (ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup()) {
            WebActivity activity = controller.get();
            WebView webView = activity.getWebViewContainer().getWebView();
            ShadowWebView page = Shadows.shadowOf(webView);
            assertEquals("a scheme-less url gets http", "http://m.photoapp.example/promo", page.getLastLoadedUrl());

            page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
            assertEquals(View.VISIBLE, activity.getTitleBarRoot().getVisibility());
            assertEquals(View.VISIBLE, activity.getShareRoot().getVisibility());
        }
    }

    @Test
    public void httpLinksOpenWebActivity() {
        Intent intent = IntentFactory.create(Uri.parse("https://m.photoapp.example/a?b=1&c=2"));
        ResolveInfo target = ApplicationProvider.getApplicationContext().getPackageManager().resolveActivity(intent, 0);
        assertEquals(WebActivity.class.getName(), target.activityInfo.name);
        assertEquals("https://m.photoapp.example/a?b=1&c=2", intent.getData().getQueryParameter("url"));
    }
}
