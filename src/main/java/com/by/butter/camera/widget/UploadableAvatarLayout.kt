package com.by.butter.camera.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.common.PasteurLog
import app.net.error.ArtworkApi
import app.util2.IntentFactory
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The user's avatar, which a tap replaces: the host fragment picks a picture from the device, the
 * picture is shown and uploaded, and the uploaded picture's address goes to the callback.
 */
class UploadableAvatarLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface Callback {
        fun onUploaded(remoteUrl: String?)
    }

    private val avatar = Avatar(context, null)
    private var host: Fragment? = null
    private var callback: Callback? = null

    init {
        addView(avatar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnClickListener {
            host?.startActivityForResult(IntentFactory.getMediaPickerIntent(context, false, true, false), REQUEST_PICK_AVATAR)
        }
    }

    fun setHost(host: Fragment) {
        this.host = host
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /** Takes the picked picture of the host's result; results of other requests are left alone. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_PICK_AVATAR || resultCode != Activity.RESULT_OK) {
            return
        }
        val uri = data?.data ?: return
        val request = ArtworkApi.ArtworkRequest.fromUri(uri) ?: return
        avatar.setAvatar(uri.toString(), null)
        ArtworkApi.upload(request)
                .lastOrError()
                .filter { it.isCompleted() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback?.onUploaded(it.resultUrl()) }, { PasteurLog.warn(TAG, "avatar upload failed: $it") })
    }

    companion object {
        private const val TAG = "UploadableAvatarLayout"
        private const val REQUEST_PICK_AVATAR = 0x0a7a
    }
}
