package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.test.core.app.ApplicationProvider;

import app.storage.realm.RealmCache;
import app.util2.IntentFactory;
import app.web.bridge.EventBusJsInterface;

import com.by.butter.camera.entity.config.app.AppConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** The web view of the page that link opens. */
    private static WebView open(String link) {
        Intent intent = IntentFactory.create(Uri.parse(link));
        // Each call builds its own activity, so a test can hold several pages at once.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get().getWebViewContainer().getWebView();
    }

    private static EventBusJsInterface eventBus(WebView page) {
        // The shadow returns whatever was added under that name; the cast expects the event bus
        // bridge.
        return (EventBusJsInterface) Shadows.shadowOf(page).getJavascriptInterface("butterNativeEventBus");
    }

    /** A message a page on a white domain posts reaches another page that registered its key; another domain's doesn't. */
    @Test
    public void aPageOnAWhiteDomainReachesAnotherPagesListener() throws Exception {
        // A fresh install: the app config with its white domains comes as the app starts.
        BackendRule.await(() -> RealmCache.findFirst(AppConfig.class) != null);
        WebView listener = open("https://m.photoapp.example/wall");
        // The listener page is on a white-listed domain and registers for the voted key.
        eventBus(listener).registerEvents("voted");

        // A post from a domain outside the white list is dropped: after idling, the listener's
        // last loaded URL is still its own page.
        eventBus(open("https://elsewhere.example/vote")).postMessage("voted", "1");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://m.photoapp.example/wall", Shadows.shadowOf(listener).getLastLoadedUrl());

        // From a white-listed domain the message reaches the listener as a javascript: URL that
        // calls nativeCallbacks.onMessage with the key and payload as quoted strings.
        eventBus(open("https://m.photoapp.example/vote")).postMessage("voted", "42");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:nativeCallbacks.onMessage(\"voted\",\"42\");", Shadows.shadowOf(listener).getLastLoadedUrl());

        // Quotes in a message stay inside the script's string.
        eventBus(open("https://m.photoapp.example/vote")).postMessage("voted", "say \"hi\"");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The payload's double quotes come out backslash-escaped, so the whole payload stays the
        // second string argument.
        assertEquals("javascript:nativeCallbacks.onMessage(\"voted\",\"say \\\"hi\\\"\");", Shadows.shadowOf(listener).getLastLoadedUrl());
    }

    /** A page's request for a local file gets a picked medium from the shared storage, never one of the app's own files. */
    @Test
    public void aPageGetsSharedMediaButNotTheAppsOwnFiles() throws Exception {
        WebView webView = open("https://m.photoapp.example/pick");
        File media = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.mp4");
        File own = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "own.mp4");
        // Both files get one byte: one under external storage, one in the app's private files
        // directory.
        for (File file : new File[]{media, own}) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[]{1});
        }
        WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();
        // The path is Uri.encode'd because it travels as a query value. A non-null response means
        // the file is served; null leaves the WebView to load the URL as usual.
        assertNotNull(client.shouldInterceptRequest(webView, "https://m.photoapp.example/f?local_file_path=" + Uri.encode(media.getPath())));
        assertNull(client.shouldInterceptRequest(webView, "https://m.photoapp.example/f?local_file_path=" + Uri.encode(own.getPath())));
    }

    @Test
    public void linkLoadsThePageWithTitleBarAndShareButton() {
        Intent intent = IntentFactory.create(
                Uri.parse("butter://web?url=m.photoapp.example/promo&style=normal&show_share_button=true"));
        try (ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup()) {
            WebActivity activity = controller.get();
            WebView webView = activity.getWebViewContainer().getWebView();
            ShadowWebView page = Shadows.shadowOf(webView);
            assertEquals("a scheme-less url gets http", "http://m.photoapp.example/promo", page.getLastLoadedUrl());

            // onPageFinished is called by hand because Robolectric's WebView loads nothing. The
            // title bar and share button asked for by style=normal and show_share_button=true are
            // visible after it.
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
        // The original link, query included, travels whole in the url parameter, so b=1 and c=2
        // stay in its value and are not split out as separate parameters.
        assertEquals("https://m.photoapp.example/a?b=1&c=2", intent.getData().getQueryParameter("url"));
    }
}
