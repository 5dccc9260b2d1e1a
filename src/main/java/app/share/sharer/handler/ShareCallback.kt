package app.share.sharer.handler

import app.common.toast.ToastUtils
import com.by.butter.camera.R

/** Told how a share ended. */
interface ShareCallback {
    /** The share could not be done: the user is told so. */
    fun notifyShareFailed() {
        ToastUtils.show(R.string.share_failed)
    }
}
