/*
 * Streams an HTTP resource into a local file over OkHttp, either as an RxJava Flowable of progress
 * events or as a blocking call that returns a success flag. Both entry points build a call from
 * the shared client, execute it synchronously and hand the response body to saveBody, which copies
 * it in 2 KB chunks and reports progress as a fraction of the Content-Length. Afterwards each
 * checks whether the call was cancelled and whether the written file's length equals the declared
 * length, and an unknown length (-1) counts as a match. saveBody first creates the target's parent
 * directory through tryEnsureDirectory.
 */
package app.download

import app.http.HttpClientFactory
import app.download.model.Downloadable
import app.util.CommonUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Request
import okhttp3.ResponseBody

object ImageDownloader {

    /**
     * Emits events with the done flag false while bytes arrive, then one event with 1f and done
     * true before completing. LATEST backpressure keeps only the newest undelivered event when the
     * subscriber lags. The work runs on whatever scheduler subscribes, because execute blocks
     * until the response arrives.
     */
    fun download(
        downloadable: Downloadable,
        file: File
    ): Flowable<DownloadProgress> {
        return Flowable.create<DownloadProgress>({ emitter ->
            val url = downloadable.downloadUrl
            if (url == null) {
                emitter.onError(IllegalArgumentException("url should not be null"))
                return@create
            }
            val call = HttpClientFactory.client().newCall(
                Request.Builder().url(url).build()
            )

            // Registered before execute so that disposing the subscription cancels the in-flight
            // call, which ends the blocking read early and leads into the cancel branches below.
            emitter.setCancellable {
                if (!call.isCanceled) {
                    call.cancel()
                }
            }

            val responseBody = call.execute()?.body()
            if (responseBody == null) {
                emitter.onError(RuntimeException("no body"))
                return@create
            }

            try {
                responseBody.use {
                    // Read before saving so that the comparison below uses the declared size; -1
                    // means the server sent no length.
                    val contentLength = responseBody.contentLength()
                    saveBody(
                        responseBody,
                        file
                    ) { progress ->
                        emitter.onNext(
                            DownloadProgress(
                                downloadable,
                                progress, false
                            )
                        )
                    }

                    // When the call was cancelled, the stream completes without the final done
                    // event, and only if the emitter has not itself been cancelled.
                    if (call.isCanceled) {
                        if (!emitter.isCancelled) {
                            emitter.onComplete()
                        }
                    } else if (contentLength == -1L || contentLength == file.length()) {
                        emitter.onNext(
                            DownloadProgress(
                                downloadable,
                                1f,
                                true
                            )
                        )
                        emitter.onComplete()
                    } else {
                        emitter.onError(IOException("downloaded size does not match content length"))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A cancelled call usually surfaces here as an IOException from the read, and it
                // is reported as a 0f progress event followed by normal completion instead of an
                // error.
                if (call.isCanceled) {
                    if (!emitter.isCancelled) {
                        emitter.onNext(
                            DownloadProgress(
                                downloadable,
                                0f,
                                false
                            )
                        )
                        emitter.onComplete()
                    }
                } else {
                    // Skipped once the downstream is cancelled, so a late failure is not sent to a
                    // disposed subscriber.
                    if (!emitter.isCancelled) {
                        emitter.onError(e)
                    }
                }
            }
        }, BackpressureStrategy.LATEST)
    }

    /**
     * Returns true if downloaded successfully.
     */
    fun downloadFile(url: String, file: File, onProgress: (progress: Float) -> Boolean): Boolean {
        // If onProgress returns true, the caller is asking to stop: the call is cancelled and
        // false is returned. A missing body, any exception, cancellation or a size mismatch also
        // yields false.
        val call = HttpClientFactory.client().newCall(
            Request.Builder().url(url).build()
        )

        val response = call.execute()
        val responseBody = response?.body() ?: return false

        try {
            responseBody.use {
                // Uses the same length source as responseBody, which is -1 when the length is
                // unknown.
                val length = response.body()?.contentLength()
                // A first 0f report lets the caller abort before any byte is written to the file.
                if (onProgress.invoke(0f)) {
                    return false
                }

                saveBody(
                    responseBody,
                    file
                ) { progress ->
                    val interrupt = onProgress.invoke(progress)
                    if (interrupt) {
                        call.cancel()
                    }
                }

                if (call.isCanceled) {
                    return false
                } else {
                    // Uses the same check as download: an unknown length counts as success, and
                    // otherwise the file size must equal the declared length.
                    return if (length == -1L || length == file.length()) {
                        true
                    } else {
                        false
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Overwrites the file with the whole body, calling onProgress after every chunk with the bytes
     * so far divided by the Content-Length, or 0f when that length is zero or unknown. Example: a
     * 5000-byte body reports 2048/5000 = 0.4096, then 0.8192, then 1.0.
     */
    private fun saveBody(body: ResponseBody, file: File, onProgress: (progress: Float) -> Unit) {
        body.byteStream()?.use { inputStream ->
            val chunk = ByteArray(1024 * 2)
            // A failure to create the parent is only logged; opening the FileOutputStream then
            // throws, and both callers catch that exception.
            tryEnsureDirectory(file.parentFile)
            FileOutputStream(file).use { fos ->
                var bytesRead: Int
                var bytesReadTotal: Long = 0
                val totalSize = body.contentLength()
                while (true) {
                    bytesRead = inputStream.read(chunk)
                    if (bytesRead == -1) {
                        break
                    }
                    bytesReadTotal += bytesRead.toLong()
                    fos.write(chunk, 0, bytesRead)
                    if (totalSize <= 0L) {
                        onProgress.invoke(0f)
                    } else {
                        onProgress.invoke(bytesReadTotal / totalSize.toFloat())
                    }
                }
            }
        }
    }

    /**
     * Ensures that the directory exists.
     *
     * @param dir The directory to create.
     * @throws IOException if the directory does not exist and could not be created
     */
    private fun ensureDirectory(dir: File) {
        // Throws instead of returning a flag; tryEnsureDirectory turns the IOException into false.
        if (dir.exists()) {
            if (dir.isDirectory) {
                // File exists and is directory, success
                return
            } else {
                // File exists, but not directory, die now
                throw IOException(
                    CommonUtils.concatFileWith(
                        "File ",
                        dir,
                        " exists and is not a directory. Unable to create directory."
                    )
                )
            }
        } else {
            if (dir.mkdirs() || dir.isDirectory) {
                // Directory didn't exist, managed to create, success
                // Directory didn't exist, but was created by another concurrent caller (like us)
                return
            } else {
                // Directory didn't exist, but tried and failed to create, die now
                throw IOException(CommonUtils.concatFile("Unable to create directory ", dir))
            }
        }
    }

    /**
     * Ensures that the directory exists or tries to create it.
     *
     * @return true only if directory already exists or was successfully created, false otherwise
     */
    private fun tryEnsureDirectory(dir: File): Boolean {
        // Only IOException is converted, so other exceptions from the File checks propagate to
        // saveBody's caller.
        try {
            ensureDirectory(dir)
            return true
        } catch (ex: IOException) {
            ex.printStackTrace()
            return false
        }

    }
}
