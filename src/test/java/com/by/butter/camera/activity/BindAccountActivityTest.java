/*
 * Runs the account-binding flow end to end against the BackendRule server. It signs in as the
 * seeded email account, opens the binding screen and checks the loaded bindings. It then tries
 * Facebook without a network, binds a mobile number through BindMobileActivity and the code
 * screen, and unbinds the email from the bottom sheet. Activities that one screen starts are taken
 * from the shadow's started intents and built explicitly, because Robolectric records starts
 * without running them.
 */
package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.common.ByteEncoder;
import app.model.AccountManager;
import app.network.AuthApi;
import app.util2.IntentFactory;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.account.LoginInfo;
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog;
import com.by.butter.camera.widget.preference.AccountBindingItem;
import com.facebook.internal.FacebookInitProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import standin.backend.BackendRule;

import static standin.backend.BackendRule.await;

@RunWith(RobolectricTestRunner.class)
public class BindAccountActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /**
     * Reads the text shown in an item's content view, which holds either the bound value or the
     * not-bound string.
     */
    private static String content(AccountBindingItem item) {
        return ((TextView) item.findViewById(R.id.account_binding_content)).getText().toString();
    }

    /** Job 4: the bindings come from the stand-in; a mobile is bound with its code, the email unbound. */
    @Test
    public void bindAMobileWithItsCodeAndUnbindTheEmail() throws Exception {
        // The provider is set up under its authority before any screen is built, ahead of the
        // Facebook click below.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.bybutter.camera.FacebookInitProvider");
        // Signed in as the seeded email account, kept the way a login keeps it.
        Map<String, String> credentials = new HashMap<>();
        credentials.put("email", "bob@example.com");
        credentials.put("password", ByteEncoder.INSTANCE.encode("butter-email-2"));
        // The login response body is parsed as LoginInfo, and its uid and token become the current
        // account, so later requests are made as this user.
        LoginInfo info = new Gson().fromJson(AuthApi.INSTANCE.login("email", credentials).blockingGet().charStream(), LoginInfo.class);
        AccountManager.CurrentRegion.setAccount(info.getUid(), info.getAccessToken());

        ActivityController<BindAccountActivity> controller = Robolectric.buildActivity(BindAccountActivity.class,
                IntentFactory.create(Uri.parse("butter://bind_account"))).setup();
        BindAccountActivity screen = controller.get();
        AccountBindingItem email = screen.findViewById(R.id.email);
        AccountBindingItem mobile = screen.findViewById(R.id.mobile);
        // The bindings load asynchronously. BackendRule.await polls the condition until it holds.
        await(email::isBound);
        assertEquals("bob@example.com", content(email));
        assertFalse(mobile.isBound());
        assertEquals(screen.getString(R.string.not_bound), content(mobile));

        screen.findViewById(R.id.facebook).performClick();
        // The login page cannot load offline, so the answered error is the disconnected-network
        // error.
        assertEquals("net::ERR_INTERNET_DISCONNECTED", LoginActivityTest.answerFacebookWithoutNetwork(screen));

        mobile.performClick();
        // Clicking the unbound mobile item started BindMobileActivity, and its recorded intent is
        // used to build it.
        BindMobileActivity bindMobile = Robolectric.buildActivity(BindMobileActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        bindMobile.mPhoneNumEditText.setText("13800138000");
        bindMobile.mPhonePasswordEditText.setText("bob12345");
        bindMobile.findViewById(R.id.submit).performClick();
        // The first number is already registered and is rejected with a toast. A second, free
        // number is then submitted.
        await(() -> "This mobile number is registered".equals(ShadowToast.getTextOfLatestToast()));
        // after a registered number a free one is submitted
        bindMobile.mPhoneNumEditText.setText("13700137000");
        bindMobile.findViewById(R.id.submit).performClick();
        // An accepted number finishes this screen and starts the code screen.
        await(bindMobile::isFinishing);
        Intent identify = shadowOf(bindMobile).getNextStartedActivity();
        MobileBindingIdentificationActivity identification =
                Robolectric.buildActivity(MobileBindingIdentificationActivity.class, identify).setup().get();
        // The code is sent only once bindingContext is set, so the SMS is read after that.
        await(() -> identification.bindingContext != null);
        JsonObject sms;
        // The backend exposes the code it sent to country 86 and this number as JSON at this path.
        try (InputStreamReader in = new InputStreamReader(new URL(backend.url() + "/standin/sms/86/13700137000").openStream())) {
            sms = new Gson().fromJson(in, JsonObject.class);
        }
        EditText code = identification.findViewById(R.id.identification_code);
        // A leading "0" makes the code wrong and yields the wrong-code toast. The real code is
        // then submitted.
        code.setText("0" + sms.get("code").getAsString());
        identification.findViewById(R.id.submit).performClick();
        await(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // after a wrong code the right one is submitted
        code.setText(sms.get("code").getAsString());
        identification.findViewById(R.id.submit).performClick();
        await(identification::isFinishing);

        // Pausing and resuming makes the binding screen reload its bindings, after which the
        // mobile shows its number.
        controller.pause().resume();
        await(mobile::isBound);
        assertEquals("13700137000", content(mobile));

        // Clicking a bound item opens a bottom sheet under BindAccountActivity.TAG. Its first
        // action unbinds, leaving the mobile bound.
        email.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ButterBottomSheetDialog sheet = (ButterBottomSheetDialog) screen.getSupportFragmentManager()
                .findFragmentByTag(BindAccountActivity.TAG);
        ((ViewGroup) sheet.mActionsContainer.getChildAt(0)).performClick();
        await(() -> !email.isBound());
        assertEquals(screen.getString(R.string.not_bound), content(email));
        assertTrue(mobile.isBound());
    }
}
