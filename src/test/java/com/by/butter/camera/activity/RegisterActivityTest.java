/*
 * Exercises registration from start to finish against the BackendRule backend. Before each test,
 * the Facebook SDK's init provider is installed by hand. The first test registers through
 * EmailRegisterActivity, then through RegisterIdentificationActivity using the code read back from
 * the backend's SMS endpoint. After each registration, canLogIn checks that an AuthApi login
 * returns the uid that AccountManager now holds. The second test taps register with partial input
 * and reads each validation toast in turn.
 */
package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import app.common.ByteEncoder;
import app.model.AccountManager;
import app.network.AuthApi;
import app.util2.IntentFactory;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.account.LoginInfo;
import com.facebook.internal.FacebookInitProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import standin.backend.BackendRule;

import static standin.backend.BackendRule.await;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** Android installs the manifest's providers at process start; Robolectric leaves that to the test. */
    @Before
    public void installFacebookInitProvider() {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.bybutter.camera.FacebookInitProvider");
    }

    private static String canLogIn(String type, Map<String, String> credentials) {
        // blockingGet waits for the login response and parses its raw body as LoginInfo; the uid
        // it holds is what the callers compare with AccountManager.
        LoginInfo info = new Gson().fromJson(AuthApi.INSTANCE.login(type, credentials).blockingGet().charStream(), LoginInfo.class);
        return info.getUid();
    }

    /** Job 2: an email and a mobile account are registered, kept as the signed-in account, and can log in. */
    @Test
    public void registerByEmailAndByMobileWithTheSentCode() throws Exception {
        EmailRegisterActivity email = Robolectric.buildActivity(EmailRegisterActivity.class,
                IntentFactory.create(Uri.parse("butter://email_register"))).setup().get();
        email.mEmail.setText("carol@example.com");
        email.mPassword.setText("carol123");
        email.mNickname.setText("Carol");
        email.mLogin.performClick();
        await(email::isFinishing);
        // The uid kept after the email registration is read before the mobile registration changes
        // the signed-in account.
        String uid = AccountManager.getUserId();
        Map<String, String> credentials = new HashMap<>();
        credentials.put("email", "carol@example.com");
        // The password goes through ByteEncoder before login, for both accounts in this test.
        credentials.put("password", ByteEncoder.INSTANCE.encode("carol123"));
        assertEquals(uid, canLogIn("email", credentials));

        Intent intent = IntentFactory.create(Uri.parse("butter://register_identification"))
                .putExtra("mobile_number", "13900139000").putExtra("mobile_zone", "86")
                .putExtra("mobile_password", "dave1234");
        RegisterIdentificationActivity mobile = Robolectric.buildActivity(RegisterIdentificationActivity.class, intent).setup().get();
        // Moves the main looper's clock on by 61 seconds before send_again is tapped, so work
        // scheduled within that span has already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        mobile.findViewById(R.id.send_again).performClick();
        // Waits for mobile.context to become non-null before the SMS endpoint is read.
        await(() -> mobile.context != null);
        JsonObject sms;
        // The backend answers with JSON holding a code field for zone 86 and this number.
        try (InputStreamReader in = new InputStreamReader(new URL(backend.url() + "/standin/sms/86/13900139000").openStream())) {
            sms = new Gson().fromJson(in, JsonObject.class);
        }
        ((EditText) mobile.findViewById(R.id.identification_code)).setText(sms.get("code").getAsString());
        mobile.mScreenNameEditText.setText("Dave");
        mobile.findViewById(R.id.btn_submit).performClick();
        await(mobile::isFinishing);
        // The same map is reused, and clear removes the email keys before the mobile ones go in.
        credentials.clear();
        credentials.put("zone", "86");
        credentials.put("mobile", "13900139000");
        credentials.put("password", ByteEncoder.INSTANCE.encode("dave1234"));
        assertEquals(AccountManager.getUserId(), canLogIn("mobile", credentials));
    }

    /** EmailRegisterActivity's validation: email, then a 6-20 letters-and-digits password, then a nickname. */
    @Test
    public void emailRegisterValidatesItsInput() {
        EmailRegisterActivity screen = Robolectric.buildActivity(EmailRegisterActivity.class,
                IntentFactory.create(Uri.parse("butter://email_register"))).setup().get();
        screen.mLogin.performClick();
        // With every field empty, the email is checked first.
        assertEquals(screen.getString(R.string.login_input_email), ShadowToast.getTextOfLatestToast());
        screen.mEmail.setText("erin@example.com");
        screen.mPassword.setText("abcdef");
        screen.mLogin.performClick();
        // "abcdef" has letters only and is rejected; "abc123" mixes letters and digits and gets
        // past the password check to the nickname.
        assertEquals(screen.getString(R.string.password_format_error), ShadowToast.getTextOfLatestToast());
        screen.mPassword.setText("abc123");
        screen.mLogin.performClick();
        assertEquals(screen.getString(R.string.login_input_nickname), ShadowToast.getTextOfLatestToast());
        // None of these failures closes the screen.
        assertFalse(screen.isFinishing());
    }
}
