/*
 * Drives MainActivity against the BackendRule backend, signing in the seeded mobile user before
 * each test. One test walks the home screen: bottom bar labels, follow feed and unread dot, search
 * bar, promotion popup, and the store tab's page and scrolling bridge. The other starts home with
 * no link and checks it opens on the client config's first tab with that tab's page. signIn and
 * open are public static so other tests can reuse them, and followList digs the current feed list
 * out of nested fragments so await can poll it.
 */
package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.ProductPageFragment;
import app.base.TemplateSquareFragment;
import app.model.AccountManager;
import app.storage.realm.RealmCache;
import app.web.bridge.ScrollingListener;

import com.by.butter.camera.entity.UnreadMessageCountEntity;
import com.by.butter.camera.entity.config.app.ClientConfig;
import com.by.butter.camera.fragment.MainFollowFragment;
import com.by.butter.camera.search.activity.SearchActivity;
import com.bybutter.camera.R;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @Before
    public void signInFirst() throws Exception {
        signIn(backend);
    }

    /** Signs the seeded mobile user in, as the home screen has them after a login. */
    public static void signIn(BackendRule backend) throws Exception {
        AccountManager.CurrentRegion.setAccount("2001", backend.signInMobile());
    }

    public static MainActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void homeShowsItsFourTabsTheFollowFeedAndThePromotion() throws Exception {
        MainActivity home = open("butter://main");

        // Four tabs and the camera button in the bottom bar.
        ViewGroup bar = home.mBottomNavigationView;
        // Child 2 of the bar is never read: the camera button sits there, so the labelled tabs are
        // children 0, 1, 3 and 4.
        assertEquals("Follow", ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals("Templates", ((TextView) bar.getChildAt(1)).getText().toString());
        assertEquals("Store", ((TextView) bar.getChildAt(3)).getText().toString());
        assertEquals("Me", ((TextView) bar.getChildAt(4)).getText().toString());

        // The follow tab shows the recommendations from the stand-in, and the dot once messages are unread.
        BackendRule.await(() -> followList(home) != null && followList(home).getAdapter().getItemCount() >= 2);
        // The message prints the list and its item count so a timed-out await is readable;
        // followList is called again each time because the fragments may still be changing.
        assertTrue("follow list " + followList(home) + " items " + (followList(home) == null ? -1 : followList(home).getAdapter().getItemCount()), followList(home) != null && followList(home).getAdapter().getItemCount() >= 2);
        MainFollowFragment follow = (MainFollowFragment) home.pagerAdapter.getFragmentAt(MainActivity.TAB_FOLLOW_INDEX);
        // An unread count of 2 is written straight into Realm, with no network call, and the test
        // then waits for the follow tab's dot to turn visible.
        UnreadMessageCountEntity unread = new UnreadMessageCountEntity();
        unread.setCount(2);
        RealmCache.getRealm().executeTransaction(unread::doTransaction);
        BackendRule.await(() -> follow.dotView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, follow.dotView.getVisibility());

        // The search bar above the follow tab's navigation opens the search page.
        follow.getView().findViewById(R.id.search_bar).performClick();
        assertEquals(SearchActivity.class, shadowOf(shadowOf(home).getNextStartedActivity()).getIntentClass());

        // The promotion config's popup shows.
        BackendRule.await(() -> home.mPopup.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.mPopup.getVisibility());

        // The store tab loads the store page that the client config names.
        bar.getChildAt(3).performClick();
        ProductPageFragment store = (ProductPageFragment) home.pagerAdapter.getFragmentAt(MainActivity.TAB_STORE_INDEX);
        // The expected URL is the base URL with the page path appended directly, which relies on
        // backend.url() ending in a slash.
        assertEquals(backend.url() + "files/pages/shop.html",
                shadowOf(store.webViewContainer.getWebView()).getLastLoadedUrl());
        // The state the page reports through its scrolling bridge reaches the tab.
        ((ScrollingListener) shadowOf(store.webViewContainer.getWebView()).getJavascriptInterface("butterScrollingListener"))
                .onScrollingStateChanged(ScrollingListener.STATE_DRAGGING);
        // The bridge call's effect reaches the fragment through the main looper, so it is idled
        // before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScrollingListener.STATE_DRAGGING, store.getConnectionState());
    }

    @Test
    public void homeOpensOnTheClientConfigsFirstTabWithItsPage() throws Exception {
        // A fresh install: the client config comes as the app starts; the splash opens home without a link.
        BackendRule.await(() -> RealmCache.findFirst(ClientConfig.class) != null);
        // Building without an intent matches the splash opening home with no link; the client
        // config must already be in Realm, hence the await above.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MainActivity.TAB_SQUARE_INDEX, home.mViewPager.getCurrentItem());
        TemplateSquareFragment square = (TemplateSquareFragment) home.pagerAdapter.getFragmentAt(MainActivity.TAB_SQUARE_INDEX);
        assertEquals(backend.url() + "files/pages/template-square.html",
                shadowOf(square.webViewContainer.getWebView()).getLastLoadedUrl());
    }

    /**
     * Returns null while the follow fragment, its pager adapter, the current feed page or that
     * page's adapter is missing, and the page's list once all exist.
     */
    private static RecyclerView followList(MainActivity home) {
        MainFollowFragment follow = (MainFollowFragment) home.pagerAdapter.getFragmentAt(MainActivity.TAB_FOLLOW_INDEX);
        if (follow == null || follow.pagerAdapter == null) return null;
        MainFollowFragment.FeedBaseFragment page = (MainFollowFragment.FeedBaseFragment) follow.pagerAdapter.getCurrentFragment();
        return page == null || page.adapter == null ? null : page.list;
    }
}
