// Stand-in for the Ping++ SDK's payment screen (see Pingpp): it answers the charge at once with
// the stand-in's result, "cancel" (unpaid) unless a test chose another, as RESULT_OK with the
// SDK's extras.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String payResult = Pingpp.payResult();
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        data.putExtra("error_msg", "cancel".equals(payResult) ? "user_cancelled" : "");
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }
}
