/*
 * Lets a web page start uploads, optionally after resizing the image, and cancel them. Results go
 * back through the attached WebView by calling the page's onUploadSuccess or onUploadFailed. Each
 * upload is an ArtworkApi stream reduced to its last result. Its Disposable is kept in
 * subscriptions, keyed by the URI the page passed. That entry blocks a second start for the same
 * URI and lets the upload be cancelled. When an upload ends for any reason, doFinally removes the
 * entry and deletes the temporary resized file.
 */
package app.web.bridge

import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import f.d.a.a.q0.cache.CacheUtil
import app.common.logWithTag
import app.common.warnWithTag
import app.net.error.ArtworkApi
import app.net.error.ArtworkApi.ArtworkRequest
import app.net.error.ArtworkApi.ArtworkResult
import app.util.modify
import io.reactivex.Flowable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

class NativeUploader : BaseJsBridge() {
    companion object {
        const val TAG = "NativeUploader"
    }

    override val name: String = "butterNativeUploader"

    // Running uploads, keyed by the file URI they were started for
    private val subscriptions = mutableMapOf<String, Disposable>()

    /**
     * Set by attach; until then results are never sent back to the page.
     */
    private var webView: WebView? = null

    @JavascriptInterface
    fun addTask(fileUri: String): Boolean {
        TAG.logWithTag("about to add task, file: $fileUri")

        // Returns false both for a URI that is already uploading and for one that yields no upload
        // stream; true means an upload was subscribed.
        if (findSubscription(fileUri) != null) {
            TAG.logWithTag("has subscription, return $fileUri")
            return false
        }

        val flowable = createUploadFlowable(fileUri)

        if (flowable != null) {
            subscribeUpload(fileUri, flowable)
            return true
        }

        return false
    }

    @JavascriptInterface
    fun addTaskWithSize(fileUri: String, size: Int) {
        // A duplicate is ignored without telling the page.
        if (findSubscription(fileUri) != null) {
            return
        }

        TAG.logWithTag("about to add task with size of $size, file: $fileUri")

        // The resize runs on the io scheduler inside the stream, so it starts only when
        // subscribeUpload subscribes and does not block the bridge thread.
        val flowable = Flowable.just(fileUri)
            .subscribeOn(Schedulers.io())
            .map {
                // The output goes to a cache temp file named after the source's base name. For
                // "/dcim/pic.jpg" that is "pic". If no file is made, the original path is the
                // output.
                val outputUri = createResizedFile(fileUri)?.absolutePath ?: fileUri
                val resizedUri = BitmapUtils.resize(Uri.parse(fileUri).path, outputUri, size)
                // If the resize returns null, the original URI is uploaded unchanged.
                resizedUri?.toString() ?: fileUri
            }
            .flatMap { createUploadFlowable(it) }

        // The key is the original URI, so cancelTask and the page callbacks use what the page
        // passed, not the resized path.
        subscribeUpload(fileUri, flowable)
    }

    @JavascriptInterface
    fun cancelAll() {
        TAG.logWithTag("about to cancel all tasks")
        // Each entry is removed before dispose. Disposing runs doFinally at once, and its remove
        // then finds no key, so the map does not change under the iterator.
        subscriptions.modify {
            with(entries.iterator()) {
                while (hasNext()) {
                    val subscription = next().value
                    remove()
                    subscription.dispose()
                }
            }
        }
    }

    @JavascriptInterface
    fun cancelTask(fileUri: String) {
        TAG.logWithTag("about to cancel task $fileUri")

        subscriptions.modify {
            remove(fileUri)?.dispose()
        }
    }

    private fun subscribeUpload(fileUri: String, flowable: Flowable<ArtworkResult>) {
        // Only the final emitted result counts; a stream that emits nothing fails here and reaches
        // onError.
        flowable.lastOrError()
            .doOnSuccess {
                // A last result that is not completed becomes an error, so the page gets
                // onUploadFailed instead of a success.
                if (!it.isCompleted()) throw RuntimeException("last but no completed")
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Runs on success, error or dispose, so the URI is free to be uploaded again. A
                // cancelled task gets neither page callback.
                subscriptions.modify {
                    remove(fileUri)
                }
                // The temp file name is derived again from fileUri, matching the path used by the
                // resize. Any such file is deleted even if no resize was done.
                with(createResizedFile(fileUri)) {
                    if (this != null && exists()) {
                        delete()
                    }
                }
            }
            .subscribe(object : SingleObserver<ArtworkResult> {
                override fun onSuccess(status: ArtworkResult) {
                    TAG.logWithTag("upload on next, result url: ${status.resultUrl()}")
                    val result = status.resultUrl()!!
                    TAG.logWithTag("upload complete, result url: $result, original $fileUri")
                    // Both values are escaped so that quotes or backslashes cannot end the
                    // JavaScript string literal.
                    webView?.loadUrl(
                        String.format(
                            "javascript:onUploadSuccess(\"%s\",\"%s\")",
                            fileUri.toJsStringContent(),
                            result.toJsStringContent()
                        )
                    )
                }

                override fun onError(t: Throwable) {
                    t.printStackTrace()
                    TAG.warnWithTag("upload on error: ${t.message}")
                    webView?.loadUrl(String.format("javascript:onUploadFailed(\"%s\")", fileUri.toJsStringContent()))
                }

                // onSubscribe runs during subscribe, so the entry exists as soon as addTask
                // returns, before any result arrives.
                override fun onSubscribe(d: Disposable) {
                    subscriptions.modify {
                        put(fileUri, d)
                    }
                }
            })
    }

    // Escapes a value for use inside a double-quoted JavaScript string literal
    private fun String.toJsStringContent(): String =
        replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("%", "%25")

    /**
     * Returns null if fileUri is null or if either step gives null.
     */
    private fun createUploadFlowable(fileUri: String?): Flowable<ArtworkResult>? {
        return fileUri
            ?.let { ArtworkRequest.fromUri(Uri.parse(it)) }
            ?.let { ArtworkApi.upload(it) }
    }

    /**
     * Null means no upload is running for this URI.
     */
    private fun findSubscription(fileUri: String): Disposable? {
        var result: Disposable? = null
        subscriptions.modify {
            result = get(fileUri)
        }
        return result
    }

    /**
     * Returns null only for a null input. Otherwise it returns the temp file named after the
     * path's last segment without its extension.
     */
    private fun createResizedFile(original: String?) =
        original?.let {
            val name = File(original).nameWithoutExtension
            TAG.logWithTag("create resized output file using this name: $name")
            CacheUtil.tempFileNamed(name)
        }

    override fun attach(webView: WebView) {
        super.attach(webView)
        this.webView = webView
    }
}
