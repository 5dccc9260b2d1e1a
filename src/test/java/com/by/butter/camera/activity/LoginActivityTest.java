package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.login.LoginWayRecorder;
import app.model.AccountManager;
import app.util2.IntentFactory;

import com.by.butter.camera.R;
import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.backend.BackendRule;

import static standin.backend.BackendRule.await;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** Android installs the manifest's providers at process start; Robolectric leaves that to the test. */
    @Before
    public void installFacebookInitProvider() {
        // Runs before every test, so each LoginActivity built afterwards finds the provider
        // already created.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.bybutter.camera.FacebookInitProvider");
    }

    /**
     * setup() takes the activity through create, start and resume, so a test can open a second
     * login screen with fresh views while account state carries over.
     */
    private static ActivityController<LoginActivity> open() {
        Intent intent = IntentFactory.create(Uri.parse("butter://login"));
        return Robolectric.buildActivity(LoginActivity.class, intent).setup();
    }

    /** Job 1: a wrong password shows the server's message; the right one keeps the account and leaves. */
    @Test
    public void emailLoginKeepsTheAccountAndMobileTakesTheCountryFromTheCountryPage() throws Exception {
        LoginActivity activity = open().get();
        // WeChat, QQ and Weibo run to their SDKs' answer: none of their apps is installed here.
        activity.findViewById(R.id.btn_login_wechat).performClick();
        // Each social button is checked through the latest toast, so its assertion must come
        // before the next button replaces that toast.
        assertEquals(activity.getString(R.string.package_not_installed_wechat), ShadowToast.getTextOfLatestToast());
        // Waiting 850 ms of real time and then idling the main looper runs work the previous
        // attempt posted for later, so it settles before the next button is pressed.
        Thread.sleep(850);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_login_qq).performClick();
        assertEquals(activity.getString(R.string.package_not_installed_qq), ShadowToast.getTextOfLatestToast());
        Thread.sleep(850);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_login_weibo).performClick();
        // This button starts an activity for result rather than toasting; building
        // WeiboAuthActivity from that intent makes it finish at once and leave the toast.
        Intent weibo = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(Robolectric.buildActivity(WeiboAuthActivity.class, weibo).setup().get().isFinishing());
        assertEquals("Weibo is not installed", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_facebook_login).performClick();
        assertEquals("net::ERR_INTERNET_DISCONNECTED", answerFacebookWithoutNetwork(activity));

        // Page 1 of the pager is the email form and page 0 the mobile form, the same mapping
        // theLastLoginWayPreselectsItsTab checks.
        activity.mViewPager.setCurrentItem(1);
        EditText email = activity.findViewById(R.id.et_login_email);
        // The password field and OK button are looked up under the email field's parent because
        // both pages share these ids; an activity-wide lookup could reach the other page's views.
        EditText password = (EditText) ((android.view.View) email.getParent()).findViewById(R.id.et_login_password);
        email.setText("bob@example.com");
        password.setText("wrong");
        ((android.view.View) email.getParent()).findViewById(R.id.btn_login_ok).performClick();
        // The login goes to the backend off the main thread, so await polls for the error toast;
        // the assertEquals after it reports the mismatch if the toast never came.
        await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(AccountManager.getToken());

        // The same screen is reused: only the password changes, and a successful login finishes
        // the activity.
        password.setText("butter-email-2");
        ((android.view.View) email.getParent()).findViewById(R.id.btn_login_ok).performClick();
        await(activity::isFinishing);
        assertEquals("2002", AccountManager.getUserId());
        assertEquals("token-2002-email", AccountManager.getToken());
        // 2 is the email login type, the code theLastLoginWayPreselectsItsTab records to open page
        // 1.
        assertEquals(2, LoginWayRecorder.INSTANCE.getLoginType(activity));
        // butter://recommendation: the home on its follow tab
        Intent home = shadowOf(activity).getNextStartedActivity();
        // The started intent is resolved through the package manager, so the check holds whatever
        // form the home link takes as long as it lands on MainActivity.
        assertEquals(MainActivity.class.getName(), activity.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        // Launching MainActivity with that intent shows the link selects the follow tab, not only
        // that it targets the right class.
        assertEquals(MainActivity.TAB_FOLLOW_INDEX, Robolectric.buildActivity(MainActivity.class, home).setup().get().mViewPager.getCurrentItem());

        // Mobile: the country code comes back from CountryPageActivity.
        LoginActivity mobileScreen = open().get();
        mobileScreen.mViewPager.setCurrentItem(0);
        mobileScreen.findViewById(R.id.tv_login_country_num).performClick();
        Intent countryRequest = shadowOf(mobileScreen).getNextStartedActivityForResult().intent;
        CountryPageActivity countries = Robolectric.buildActivity(CountryPageActivity.class, countryRequest).setup().get();
        await(() -> countries.mAdapter.getItemCount() > 0);
        // Robolectric lays nothing out by itself; measuring and laying the list out in a 1000 by
        // 2000 box creates its rows so the first one can be clicked.
        RecyclerView list = countries.mCountryList;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        Intent chosen = shadowOf(countries).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(countries).getResultCode());
        // The row click set the country page's result; receiveResult hands it to the login screen
        // with the original request intent, as the platform would on return.
        shadowOf(mobileScreen).receiveResult(countryRequest, Activity.RESULT_OK, chosen);
        TextView code = mobileScreen.findViewById(R.id.tv_login_country_num);
        assertEquals("+86", code.getText().toString());
        ((EditText) mobileScreen.findViewById(R.id.et_login_mobile)).setText("13800138000");
        // The mobile page nests the country code one level deeper than the email page nests its
        // field, hence two getParent calls to reach this page's password and OK button.
        EditText mobilePassword = (EditText) ((android.view.View) code.getParent().getParent()).findViewById(R.id.et_login_password);
        mobilePassword.setText("butter-mobile-1");
        ((android.view.View) code.getParent().getParent()).findViewById(R.id.btn_login_ok).performClick();
        await(mobileScreen::isFinishing);
        assertEquals("2001", AccountManager.getUserId());
        assertEquals("token-2001-mobile", AccountManager.getToken());
    }

    /**
     * Runs the Facebook login that host started to the SDK's answer, with no Facebook app and no
     * network (the device's part: INTERNET granted at install, the web page failing to load), and
     * returns the toast it leaves.
     */
    static String answerFacebookWithoutNetwork(Activity host) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // The SDK's login intent is the latest one host started for result, so this helper must
        // run right after the Facebook button is clicked.
        Intent login = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<FacebookActivity> facebook = Robolectric.buildActivity(FacebookActivity.class, login);
        // The calling activity is set before setup so FacebookActivity sees host as its caller
        // from its first lifecycle step.
        shadowOf(facebook.get()).setCallingActivity(host.getComponentName());
        facebook.setup();
        // The SDK shows its web login in a dialog; webView searches the latest dialog's view tree
        // for the WebView inside it.
        WebView page = webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Reporting a connect error to the page's own WebViewClient ends the SDK's flow with an
        // error, which finishes FacebookActivity.
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_CONNECT,
                "net::ERR_INTERNET_DISCONNECTED", shadowOf(page).getLastLoadedUrl());
        assertTrue(facebook.get().isFinishing());
        // The result is passed back by hand because the two activities were built separately;
        // idling the main looper then lets host show its toast.
        shadowOf(host).receiveResult(login, shadowOf(facebook.get()).getResultCode(), shadowOf(facebook.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth-first: returns view if it is a WebView, otherwise the first WebView among its children
     * in order, and null for a leaf or a tree without one; the loop's instanceof test keeps a
     * plain View out of the loop.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The login-type codes: a successful email login records 2, and the next visit opens on email. */
    @Test
    public void theLastLoginWayPreselectsItsTab() {
        // Type 2 (email) opens page 1 and type 1 (mobile) opens page 0; each open() is a fresh
        // screen reading the last recorded type.
        LoginWayRecorder.INSTANCE.record(androidx.test.core.app.ApplicationProvider.getApplicationContext(), 2);
        assertEquals(1, open().get().mViewPager.getCurrentItem());
        LoginWayRecorder.INSTANCE.record(androidx.test.core.app.ApplicationProvider.getApplicationContext(), 1);
        assertEquals(0, open().get().mViewPager.getCurrentItem());
    }
}
