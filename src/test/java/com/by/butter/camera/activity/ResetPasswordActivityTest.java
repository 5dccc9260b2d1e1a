/*
 * Tests both password-reset screens against the BackendRule backend. The email reset submits an
 * address and waits for a dialog that is showing and is not the activity's loadingDialog. It then
 * reads the title and message from that dialog's content view. The mobile reset asks for a code,
 * polls the backend's SMS endpoint until the code is there, and submits it with a new password.
 * Finally it confirms that an AuthApi login with that password succeeds.
 */
package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.common.ByteEncoder;
import app.network.AuthApi;

import com.by.butter.camera.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import standin.backend.BackendRule;

import static standin.backend.BackendRule.await;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** Job 3: the email reset shows the server's answer; the mobile reset takes the sent code and the new password logs in. */
    @Test
    public void resetByEmailAndByMobile() throws Exception {
        EmailResetPasswordActivity email = Robolectric.buildActivity(EmailResetPasswordActivity.class).setup().get();
        email.mEmailEditText.setText("bob@example.com");
        email.findViewById(R.id.btn_submit).performClick();
        // While the request runs, the loading dialog is itself the latest dialog, so it is
        // excluded to catch the answer dialog instead.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() != email.loadingDialog);
        Dialog answer = ShadowDialog.getLatestDialog();
        // The first child of the dialog's content view holds the title at index 0 and the message
        // at index 1.
        ViewGroup texts = (ViewGroup) ((ViewGroup) answer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Check your mailbox", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("A link to reset your password was sent to bob@example.com", ((TextView) texts.getChildAt(1)).getText().toString());

        MobileResetPasswordActivity mobile = Robolectric.buildActivity(MobileResetPasswordActivity.class).setup().get();
        ((EditText) mobile.findViewById(R.id.et_put_mobile)).setText("13800138000");
        mobile.findViewById(R.id.btn_get_code).performClick();
        JsonObject sms = null;
        // Up to 600 tries 25 ms apart, about 15 seconds of sleeping; an IOException from the
        // endpoint means no code is stored yet, and the loop tries again.
        for (int i = 0; i < 600 && sms == null; i++) {
            Thread.sleep(25);
            try (InputStreamReader in = new InputStreamReader(new URL(backend.url() + "/standin/sms/86/13800138000").openStream())) {
                sms = new Gson().fromJson(in, JsonObject.class);
            } catch (java.io.IOException notYet) {
                // not sent yet
            }
        }
        ((EditText) mobile.findViewById(R.id.et_put_code)).setText(sms.get("code").getAsString());
        ((EditText) mobile.findViewById(R.id.et_put_password)).setText("new-pass-9");
        mobile.findViewById(R.id.btn_submit).performClick();
        await(mobile::isFinishing);
        // The screen must finish with RESULT_OK after the reset.
        assertEquals(Activity.RESULT_OK, shadowOf(mobile).getResultCode());
        Map<String, String> credentials = new HashMap<>();
        credentials.put("zone", "86");
        credentials.put("mobile", "13800138000");
        credentials.put("password", ByteEncoder.INSTANCE.encode("new-pass-9"));
        // map turns any successful body into 200; a failed login surfaces as an exception from
        // blockingGet, not as another number.
        assertEquals(200, AuthApi.INSTANCE.login("mobile", credentials).map(body -> 200).blockingGet().intValue());
    }
}
