/*
 * Checks that a payment cancelled in the payment library's screen closes ProductChargeActivity. A
 * product_charge link carries a vendor, a URL-encoded charge JSON and a channel. The test catches
 * the start-for-result this produces, builds the PaymentActivity from that intent and reads the
 * result it sets. It then feeds that result back to the charge screen, which must finish.
 */
package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ProductChargeActivityTest {

    @Test
    public void anUnpaidPaymentClosesTheScreen() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("butter://product_charge?vendor=pingpp&charge=%7B%22id%22%3A%22ch_1%22%7D&channel=wx"));
        ProductChargeActivity activity = Robolectric.buildActivity(ProductChargeActivity.class, link).setup().get();

        // The payment runs as Ping++ runs it: its screen is started for a result, which comes back.
        ShadowActivity.IntentForResult payment = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        // Only create is run; here the payment screen sets RESULT_OK with pay_result "cancel", as
        // the next lines assert.
        PaymentActivity paymentScreen = Robolectric.buildActivity(PaymentActivity.class, payment.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(paymentScreen).getResultCode());
        Intent answer = shadowOf(paymentScreen).getResultIntent();
        assertEquals("cancel", answer.getStringExtra("pay_result"));

        // Passing the same intent that was started for a result lets the shadow deliver the answer
        // to the matching request.
        shadowOf(activity).receiveResult(payment.intent, shadowOf(paymentScreen).getResultCode(), answer);
        assertTrue(activity.isFinishing());
    }
}
