// Stand-in for the Ping++ Android SDK (com.pingplusplus.android, not served by Maven Central): a
// payment is started as the SDK starts it, through PaymentActivity for a result, and answered as
// the SDK answers in onActivityResult ("pay_result", "error_msg", "extra_msg"). No payment vendor
// is reached here, so every payment answers "cancel" (unpaid) unless a test's own call to
// setResultForTest chose another answer.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public final class Pingpp {

    /** The request code the payment's result comes back under. */
    public static final int REQUEST_CODE_PAYMENT = 3873;

    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    private static volatile String resultForTest;

    private Pingpp() {
    }

    /** Starts the payment of the charge (the JSON the backend made); the result comes back to activity. */
    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /** Sets the answer of the next payments ("success", "fail", "invalid", "cancel"); null for unpaid. */
    public static void setResultForTest(String payResult) {
        resultForTest = payResult;
    }

    static String payResult() {
        String chosen = resultForTest;
        return chosen != null ? chosen : "cancel";
    }
}
