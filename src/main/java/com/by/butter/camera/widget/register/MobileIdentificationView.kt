package com.by.butter.camera.widget.register

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.net.callback.SingleResultCallback
import app.network.AccountApi
import butterknife.ButterKnife
import com.by.butter.camera.R
import com.by.butter.camera.entity.account.VerificationCodeContext
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The verification code field of a mobile sign-up or binding, with its "send again" link: after a
 * code is sent the link waits out a countdown; a click on it asks the screen (callback) to send a
 * new code.
 */
class MobileIdentificationView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface Callback {
        fun onRequestCode()
        fun onContextReceived(mobileContext: String)
    }

    lateinit var editText: EditText
    lateinit var sendAgainTextView: TextView

    private var callback: Callback? = null
    private var timer: CountDownTimer? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mobile_identification, this, true)
        ButterKnife.bind(this)
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /** The code as typed. */
    fun getText(): String = editText.text.toString().trim()

    /** A code has just been sent: the link waits out the countdown. */
    fun start() {
        timer?.cancel()
        sendAgainTextView.isEnabled = false
        timer = object : CountDownTimer(COUNTDOWN, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                sendAgainTextView.text = context.getString(R.string.send_again_countdown, (millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() {
                sendAgainTextView.isEnabled = true
                sendAgainTextView.setText(R.string.send_again)
            }
        }.start()
    }

    /** Sends a fresh code to the number and starts the countdown. */
    fun sendCode(zone: String?, mobile: String?) {
        start()
        AccountApi.sendVerificationCode("mobile", zone, mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleResultCallback<VerificationCodeContext>() {
                    override fun onSuccess(t: VerificationCodeContext) {
                        t.context?.let { callback?.onContextReceived(it) }
                    }
                })
    }

    fun onClickSendAgain() {
        callback?.onRequestCode()
    }

    /** A submission with the typed code is over; a code is good for one try, so the field is cleared. */
    fun onSubmitFinished() {
        editText.text.clear()
    }

    fun release() {
        timer?.cancel()
        timer = null
    }

    companion object {
        private const val COUNTDOWN = 60_000L
    }
}
