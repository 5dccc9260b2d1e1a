/*
 * Shares text, an image or both to Weibo, taken from the launch extras "image_uri" and
 * "share_content". onCreate installs the Weibo SDK and calls startShare. startShare resolves the
 * image off the main thread into a local File, waiting at most ten seconds, then builds a
 * WeiboMultiMessage on the main thread in shareMessage and hands it to the lazily created share
 * handler. The SDK reports the outcome back through onNewIntent. Every exit path (empty extras,
 * timeout, failure, cancel, success) calls finish, which dismisses the loading dialog.
 */
package com.by.butter.camera.activity

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.by.butter.camera.R
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.share.WbShareCallback
import com.sina.weibo.sdk.share.WbShareHandler
import app.artwork.DialogFactory
import app.base.activity.BaseActivity
import app.common.PasteurLog
import app.common.toast.ToastUtils
import app.share.dialog.ImageUtils
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableMaybeObserver
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class WeiboShareActivity : BaseActivity() {
    /**
     * Created on first access, from shareMessage or onNewIntent. registerApp runs once at that
     * point, after WbSdk.install in onCreate has already run.
     */
    private val shareHandler: WbShareHandler by lazy {
        WbShareHandler(this@WeiboShareActivity).apply {
            registerApp()
        }
    }

    private var loadingDialog: Dialog? = null

    companion object {
        const val TIMEOUT_MILLIS = 10000L // 10 seconds
        const val TAG = "WeiboShareActivity"
    }

    private fun startShare() {
        val imageUri = intent.getStringExtra("image_uri")
        val text = intent.getStringExtra("share_content")
        // Only the case where both extras are missing counts as empty. With text but no image the
        // Maybe below completes without a file, and a text-only message is sent.
        if (imageUri == null && text == null) {
            showEmptyError()
        } else {
            PasteurLog.info(TAG, "sharing $text, image url is $imageUri")
            // Resolves the file on the io scheduler and fails with TimeoutException if nothing
            // arrives within TIMEOUT_MILLIS (10000 ms). Results are delivered on the main thread
            // because shareMessage and the toasts touch the UI.
            downloadShareFile(imageUri)
                    .subscribeOn(Schedulers.io())
                    .timeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : DisposableMaybeObserver<File>() {
                        override fun onSuccess(file: File) {
                            shareMessage(text, file)
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            // A timeout and any other error, such as the IOException for an
                            // unsupported scheme, show different toasts, and both end the
                            // activity.
                            if (e is TimeoutException) {
                                showTimeoutError()
                            } else {
                                showShareFailure()
                            }
                        }

                        // Reached only when no image path was given, so the message carries no
                        // image.
                        override fun onComplete() {
                            shareMessage(text, null)

                        }
                    })
        }
    }

    private fun showTimeoutError() {
        PasteurLog.info(TAG, "timeout")
        ToastUtils.show(R.string.download_timeout)
        finish()
    }

    private fun showShareFailure() {
        PasteurLog.info(TAG, "onWbShareFail")
        ToastUtils.show(R.string.weibo_share_activity_send_weibo_failed)
        finish()
    }

    private fun showEmptyError() {
        ToastUtils.show(R.string.error_value_empty)
        finish()
    }

    /**
     * Dismissing a showing dialog before finishing keeps its window from outliving the activity.
     */
    override fun finish() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Zero animation resources suppress the transition, so this activity appears without
        // animation.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.loading), false)
        // The SDK is installed before startShare, so it is set up by the time shareMessage first
        // creates the share handler.
        WbSdk.install(this, AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "follow_app_official_microblog"))
        startShare()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The Weibo app sends its result back to this activity as a new Intent. doResultIntent
        // reads it and calls the matching callback below.
        shareHandler.doResultIntent(intent, object : WbShareCallback {
            override fun onWbShareCancel() {
                PasteurLog.info(TAG, "onWbShareCancel")
                finish()
            }

            override fun onWbShareFail() {
                showShareFailure()
            }

            override fun onWbShareSuccess() {
                PasteurLog.info(TAG, "onWbShareSuccess")
                ToastUtils.show(R.string.weibo_share_activity_send_weibo_success)
                finish()
            }
        })
    }

    private fun downloadShareFile(path: String?): Maybe<File> {
        return Maybe.create {
            if (!path.isNullOrEmpty()) {
                val uri = Uri.parse(path)
                val file = when (uri.scheme) {
                    "https", "http" -> {
                        ImageUtils.download(this@WeiboShareActivity, path)
                    }
                    "file" -> File(uri.path)
                    else -> null
                }
                if (file == null) {
                    it.onError(IOException("failed to download file"))
                } else {
                    it.onSuccess(file)
                }
                // Once onSuccess or onError has ended the Maybe, the emitter ignores this
                // onComplete, so subscribers see one terminal event.
                it.onComplete()
            }
            // This is the only path that completes without a value.
            if (path.isNullOrEmpty()) it.onComplete()
        }
    }

    private fun shareMessage(text: String?, file: File?) {
        val message = WeiboMultiMessage()
        // Each part is added only when present: text when non-empty, and an image when a file was
        // resolved.
        if (text != null && text.isNotEmpty()) {
            message.textObject = TextObject().apply {
                this.text = text
            }
        }
        if (file != null) {
            message.imageObject = ImageObject().apply {
                imagePath = file.path
            }
        }
        shareHandler.shareMessage(message, false)
    }
}
