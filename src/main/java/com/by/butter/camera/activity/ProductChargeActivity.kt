/*
 * Runs one Pingpp payment. onCreate reads vendor, charge and channel from the launching URI, shows
 * a waiting dialog and passes the charge to Pingpp.createPayment. onActivityResult reads the
 * returned pay_result, sets paid, and leaves through finish() or showMessageAndFinish. finish()
 * cancels the dialog and reports paid to the WebView named by the web_view_id extra. Back presses
 * are swallowed, so the screen closes only through result handling or a data error.
 */
package com.by.butter.camera.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.base.activity.BaseActivity
import app.common.PasteurLog
import app.privilege.PrivilegesManager
import com.by.butter.camera.R
import com.by.butter.camera.productdownload.widget.RetrieveProductDialog
import com.by.butter.camera.widget.web.WebViewContainer
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pingplusplus.android.Pingpp

@NBSInstrumented
class ProductChargeActivity : BaseActivity() {

    /**
     * Read from the intent on each access rather than cached; when it is null, no WebView is
     * notified on finish.
     */
    private val webViewId: String? get() = intent?.getStringExtra("web_view_id")
    private var vendor: String? = null
    private var channel: String? = null

    private var charge: String? = null
    private var waitingDialog: Dialog? = null
    /**
     * Stays false unless pay_result was "success"; finish() sends this value to the WebView.
     */
    private var paid = false

    private val mainHandler = Handler(Looper.getMainLooper())

    private fun reportPaymentToWebView() {
        webViewId?.let {
            // The %s placeholder renders the Boolean as text, so a successful payment yields
            // nativeCallbacks.onPaid(true).
            val script = java.lang.String.format("javascript:nativeCallbacks.onPaid(%s)", paid)
            PasteurLog.warn(TAG, "report to WebView: $script")
            WebViewContainer.executeScript(it, script)
        }
    }

    private fun setWaitingDialogShown(shown: Boolean) {
        if (shown) {
            // Avoids stacking a second dialog while one is showing; a dialog that is no longer
            // showing is replaced by a new one.
            if (waitingDialog == null || !waitingDialog!!.isShowing) {
                val dialog = RetrieveProductDialog(this)
                dialog.setHint(getString(R.string.payment_waiting_hint))
                dialog.show()

                waitingDialog = dialog
            }
        } else {
            // May be called when no dialog exists; clearing the reference makes a later show build
            // a fresh dialog.
            if (waitingDialog != null) {
                waitingDialog!!.cancel()
            }
            waitingDialog = null
        }
    }

    override fun finish() {
        // The dialog is cancelled and paid is reported before super.finish(), using whatever paid
        // holds at that moment.
        setWaitingDialogShown(false)
        reportPaymentToWebView()
        super.finish()
        // Zero animation resources suppress the exit transition.
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = data?.extras
        // Another request code, a non-OK result or missing extras all fall through to the data
        // error at the end.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK && result != null) {
            val pay_result = result.getString("pay_result")
            /* 处理返回值
             * "success" - payment succeed
             * "fail"    - payment failed
             * "invalid" - payment plugin not installed
             */
            val errorMsg = result.getString("error_msg") // 错误信息
            val extraMsg = result.getString("extra_msg")
            PasteurLog.info(
                TAG, "onActivityResult...RESULT_OK..." +
                        "pay result=$pay_result, errorMsg=$errorMsg, extraMsg=$extraMsg"
            )
            // An OK result without pay_result is treated as a data error.
            if (pay_result == null) {
                showMessageAndFinish(R.string.payment_data_error)
                return
            }
            when (pay_result) {
                RESULT_SUCCESS -> {
                    paid = true
                    // Success waits SUCCESS_FINISH_DELAY_MS, 3000 ms, then clears privileges and
                    // finishes; this class never removes the posted runnable.
                    mainHandler.postDelayed(
                        {
                            PrivilegesManager.clearPrivileges()
                            finish()
                        },
                        SUCCESS_FINISH_DELAY_MS
                    )
                    return
                }
                RESULT_FAIL -> {
                    paid = false
                    showMessageAndFinish(R.string.pay_fail_hint_text)
                    return
                }
                RESULT_INVALID -> {
                    paid = false
                    // The channel "alipay" maps to the Alipay not-installed hint; a null or
                    // unmapped channel falls back to the generic invalid hint.
                    val hint = channel?.let {
                        CHANNEL_NOT_INSTALLED_HINTS[it]
                    } ?: R.string.pay_invalid_hint_text
                    showMessageAndFinish(hint)
                    return
                }
                else -> {
                    // An unrecognized pay_result finishes with no message, and paid keeps its
                    // false value.
                    finish()
                    return
                }
            }
        }
        PasteurLog.info(TAG, "onActivityResult resultCode=$resultCode")
        showMessageAndFinish(R.string.payment_data_error)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent == null) {
            showMessageAndFinish(R.string.payment_data_error)
            return
        }

        // All three query parameters must be non-empty, and missing URI data also ends in the data
        // error, before any payment starts.
        intent.data?.also {
            vendor = it.getQueryParameter(VENDOR_PARAM)
            charge = it.getQueryParameter(CHARGE_PARAM)
            channel = it.getQueryParameter(CHANNEL_PARAM)

            if (vendor.isNullOrEmpty() || charge.isNullOrEmpty() || channel.isNullOrEmpty()) {
                showMessageAndFinish(R.string.payment_data_error)
                return
            }

            PasteurLog.warn(TAG, "vendor is $vendor, channel is $channel")

            setWaitingDialogShown(true)
            // Pingpp reports back through onActivityResult with REQUEST_CODE_PAYMENT, and the
            // waiting dialog stays up until finish() runs.
            Pingpp.createPayment(this@ProductChargeActivity, charge)

        } ?: run {
            showMessageAndFinish(R.string.payment_data_error)
            return
        }
    }

    override fun isFullScreen() = true

    /**
     * The empty override keeps back presses from closing the screen while a payment is pending.
     */
    override fun onBackPressed() {
        // do nothing
    }

    companion object {
        private const val TAG = "ProductChargeActivity"

        private const val VENDOR_PARAM = "vendor"
        private const val CHARGE_PARAM = "charge"
        private const val CHANNEL_PARAM = "channel"

        private const val CHANNEL_WX = "wx"
        private const val CHANNEL_QQ = "qq"
        private const val CHANNEL_ALIPAY = "alipay"

        /**
         * Keys must match the channel query value exactly, including case.
         */
        private val CHANNEL_NOT_INSTALLED_HINTS = mapOf(
            CHANNEL_WX to R.string.package_not_installed_wechat,
            CHANNEL_QQ to R.string.package_not_installed_qq,
            CHANNEL_ALIPAY to R.string.package_not_installed_alipay
        )

        private const val PAY_RESULT_KEY = "pay_result"
        private const val ERROR_MSG_KEY = "error_msg"
        private const val EXTRA_MSG_KEY = "extra_msg"

        private const val RESULT_SUCCESS = "success"
        private const val RESULT_FAIL = "fail"
        private const val RESULT_INVALID = "invalid"

        /**
         * The delay, in milliseconds, between a successful payment and finish().
         */
        private const val SUCCESS_FINISH_DELAY_MS = 3000L
    }
}
