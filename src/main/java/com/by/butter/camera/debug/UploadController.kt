/*
 * Lets the user pick one local item from the gallery, upload it, and see its progress and
 * resulting URL. The start button has three states: ready, which opens the gallery; disabled while
 * the picker is open; and cancel while an upload runs. resetStartButton returns it to ready and
 * rewires its click listener. The activity forwards onActivityResult here, where the picked URI
 * becomes an upload request whose progress events drive the bar on the main thread. Only the final
 * result reaches the observer, and a completed one is copied to the clipboard and shown in the
 * output field.
 */
package com.by.butter.camera.debug

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar

import butterknife.BindView
import butterknife.ButterKnife

import com.by.butter.camera.R
import com.by.butter.camera.gallery.GalleryActivity

import app.common.toast.ToastUtils
import app.net.error.ArtworkApi
import app.net.error.ArtworkApi.ArtworkRequest
import app.net.error.ArtworkApi.ArtworkResult
import app.pick.PickOptions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver

class UploadController(val activity: NetworkDiagnosticActivity) {
    companion object {
        /**
         * Request code that onGalleryResult matches to recognize the picker's answer.
         */
        const val REQUEST_GALLERY = 0xff
    }

    @BindView(R.id.start_upload)
    lateinit var startUpload: Button

    @BindView(R.id.upload_progress_bar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.upload_output)
    lateinit var output: EditText

    /**
     * Handle of the running upload, or null when idle. Disposing it stops the upload, and both the
     * cancel button and the activity's onStop do so.
     */
    private var uploadTask: Disposable? = null

    init {
        ButterKnife.bind(this, activity)
        resetStartButton()
    }

    private fun disableStartButton() {
        startUpload.isEnabled = false
    }

    /**
     * Replaces the click listener rather than adding one, so the same button cancels while an
     * upload runs.
     */
    private fun showCancelButton() {
        startUpload.isEnabled = true
        startUpload.text = activity.resources.getString(R.string.cancel)
        startUpload.setOnClickListener {
            uploadTask?.dispose()
            uploadTask = null
            resetStartButton()
        }
    }

    private fun resetStartButton() {
        startUpload.isEnabled = true
        progressBar.progress = 0
        startUpload.text = activity.resources.getString(R.string.start_upload)
        startUpload.setOnClickListener {
            disableStartButton()
            output.setText(null)
            // Single-selection picker configuration, passed to the gallery screen as an intent
            // extra.
            val config =
                PickOptions.Builder()
                    .setPickMode(true)
                    .setLocalTypes(intArrayOf(0, 1))
                    .setMultiSelection(false)
                    .build()
            val intent = Intent(activity, GalleryActivity::class.java)
            intent.putExtra("gallery_config", config)
            activity.startActivityForResult(intent, REQUEST_GALLERY)
        }
    }

    fun showUploadFailure() =
        ToastUtils.show(
            R.string.upload_failure_text,
        )

    /**
     * When no upload is running, this still resets the button and progress bar.
     */
    fun cancelUpload() {
        uploadTask?.dispose()
        uploadTask = null
        resetStartButton()
    }

    fun onGalleryResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Any other request code, or a null intent, only restores the start button.
        if (requestCode == REQUEST_GALLERY && data != null) {
            // A result without a URI resets the button and leaves the method.
            val uri = data.data?.toString() ?: return run { resetStartButton() }
            val request = ArtworkRequest.fromUri(Uri.parse(uri))
            // fromUri can yield null, in which case the else branch resets the button and nothing
            // is uploaded.
            if (request != null) {
                showCancelButton()
                // Drops any earlier upload before the handle is replaced.
                uploadTask?.dispose()
                uploadTask =
                    ArtworkApi.upload(request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { result -> progressBar.progress = (result.progress * 100).toInt() }
                        .lastOrError()
                        .doFinally { resetStartButton() }
                        .subscribeWith(
                            object : DisposableSingleObserver<ArtworkResult>() {
                                override fun onSuccess(
                                    t: ArtworkResult,
                                ) {
                                    // Results that are not completed are dropped without any
                                    // message.
                                    if (t.isCompleted()) {
                                        copyResultToClipboard(t)
                                    }
                                    uploadTask = null
                                    resetStartButton()
                                }

                                override fun onError(
                                    e: Throwable,
                                ) {
                                    uploadTask = null
                                    showUploadFailure()
                                    resetStartButton()
                                }
                            },
                        )
            } else {
                resetStartButton()
            }
        } else {
            resetStartButton()
        }
    }

    /**
     * Puts the result URL on the clipboard, shows a toast and writes the same URL into the output
     * field.
     */
    fun copyResultToClipboard(result: ArtworkResult) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(
            ClipData.newPlainText("diagnostic result", result.resultUrl()))
        ToastUtils.show(
            R.string.finish_upload_toast,
        )
        output.setText(result.resultUrl())
    }
}
