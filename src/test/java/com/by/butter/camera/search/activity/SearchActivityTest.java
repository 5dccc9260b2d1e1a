/*
 * Follows the search flow under Robolectric. A tap on an inflated search bar starts an intent, and
 * SearchActivity is built from that intent. The WebView's shadow shows which URLs the activity
 * loads. After waiting until RealmCache holds a ClientConfig and a SearchQuery, the test checks
 * the search page URL and the hint, the JavaScript calls a search makes, and that a recommendation
 * set through the page's JavaScript interface replaces the hint.
 */
package com.by.butter.camera.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.webkit.WebView;

import app.search.realm.SearchQuery;
import app.storage.realm.RealmCache;
import app.web.bridge.NativeSearchSupporter;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.config.app.ClientConfig;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @Test
    public void searchBarOpensTheSearchPageThatGetsTheKeyword() throws Exception {
        // A fresh install: the client config and the search query come as the app starts.
        BackendRule.await(() -> RealmCache.findFirst(ClientConfig.class) != null && RealmCache.findFirst(SearchQuery.class) != null);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The bar is inflated with no parent and clicked directly; the activity it starts is read
        // from the host's shadow.
        LayoutInflater.from(host).inflate(R.layout.search_bar, null).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Try-with-resources closes the controller when the block ends.
        try (ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup()) {
            SearchActivity activity = controller.get();
            WebView webView = activity.getWebViewContainer().getWebView();
            ShadowWebView page = shadowOf(webView);
            // The shadow records loads without running them, so the last loaded URL shows what the
            // activity asked for.
            assertEquals("https://m.photoapp.example/search", page.getLastLoadedUrl());
            assertEquals("sunset", activity.getSearchEditText().getHint().toString());

            // An empty box searches the hint's keyword, once the page is ready.
            activity.findViewById(R.id.search_go).performClick();
            // The shadow never finishes a page by itself, so the test calls onPageFinished; the
            // search tap above was held until this call.
            page.getWebViewClient().onPageFinished(webView, "https://m.photoapp.example/search");
            assertEquals("javascript:nativeCallbacks.search(\"sunset\")", page.getLastLoadedUrl());

            // Runs queued main-looper work so the next search goes out against the ready page.
            shadowOf(Looper.getMainLooper()).idle();
            activity.getSearchEditText().setText("lake \"blue\"");
            activity.findViewById(R.id.search_go).performClick();
            // Quotes in the keyword are backslash-escaped inside the JavaScript string: lake
            // "blue" becomes "lake \"blue\"".
            assertEquals("javascript:nativeCallbacks.search(\"lake \\\"blue\\\"\")", page.getLastLoadedUrl());

            // The object registered under the name nativeSearchSupporter is the one the page calls
            // into.
            NativeSearchSupporter supporter = (NativeSearchSupporter) page.getJavascriptInterface("nativeSearchSupporter");
            supporter.setRecommendationCache("{\"query\":\"forest\",\"placeholder\":\"Find\"}");
            // The hint changes only after the posted update runs, so the looper is idled first.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("forest", activity.getSearchEditText().getHint().toString());
            // The cache keeps the JSON that was set, so the page can read it back.
            assertTrue(supporter.getRecommendationCache().contains("\"query\":\"forest\""));
        }
    }
}
