/*
 * Runs a diagnostic that, in the China region, writes a bundled image and the full log into one
 * temp file and uploads it as a private 1:1 artwork. Elsewhere it only prints recent log entries.
 * The JPEG is written first, the log dump is appended after it, and the file is then wrapped in
 * upload metadata and sent with blocking calls.
 */
package app.debug

import android.graphics.Bitmap
import android.net.Uri
import app.network.ArtworkService
import app.common.PasteurLog
import app.model.AccountManager
import f.d.a.a.q0.cache.CacheUtil
import app.net.error.ArtworkApi
import com.by.butter.camera.ButterApplication
import com.by.butter.camera.entity.Ratio
import com.by.butter.camera.entity.edit.Template
import com.by.butter.camera.entity.feed.FeedImage
import com.by.butter.camera.entity.upload.UploadMetaInfo
import com.bybutter.camera.R
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

@NBSInstrumented
class PasteurDiagnosticItem : DiagnosticItem() {
    companion object {
        const val TAG = "PasteurDiagnosticItem"
    }

    override fun runPasteurTest() {
        // Outside the China region nothing is uploaded, and the diagnosis ends after printing the
        // latest 30 log entries.
        if (!AccountManager.isChinaRegion()) {
            print(PasteurLog.dumpRecent(30))
            return
        }

        val file = CacheUtil.createTempFile()
        val application = ButterApplication.getInstance()
        var fos: OutputStream? = null
        var os: OutputStream? = null
        try {
            fos = FileOutputStream(file)
            print("Compressing...")
            // Decoding the resource may throw OutOfMemoryError, which is caught below; if compress
            // returns false the test stops, and the finally block still closes fos.
            if (!NBSBitmapFactoryInstrumentation.decodeResource(application.resources, R.drawable.mb).compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                print("Cannot compress")
                return
            }
            fos.flush()
            fos.close()
            print("Pasteurizing...")
            // The stream is reopened with append set to true, so the log bytes follow the JPEG
            // data instead of overwriting it.
            os = FileOutputStream(file, true)
            os.write(PasteurLog.dump().toByteArray())
            os.flush()
            os.close()
            print("Uploading test image...")
            val fileToUpload = File(file.path)
            val item = UploadMetaInfo.Builder("image")
            item.setImageFileUri(Uri.fromFile(fileToUpload).toString())
            item.setVisibility("private")
            item.setTemplate(Template.Builder()
                    .build()
                    .apply { aspectRatio = Ratio.RATIO_1X1.aspectRatio })
            val info = item.build()
            // createFor may return null, and then no upload is tried, but the message after this
            // block is still printed.
            ArtworkApi.ArtworkRequest.createFor(info)?.let {
                // A failed upload is only reported, the diagnosis goes on
                try {
                    // blockingLast holds the calling thread until the upload stream ends. The
                    // artwork is created only when the final result reports completion, and a
                    // failed cast to FeedImage is also caught below.
                    val result = ArtworkApi.upload(it).blockingLast()
                    if (result.isCompleted()) {
                        info.setImageUrl(result.resultUrl())
                        PasteurLog.info(TAG, "create artwork ${ArtworkService.uploadArtwork(info).blockingGet() as FeedImage}")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            print("Uploaded test image maybe ...")
        } catch (e: IOException) {
            e.printStackTrace()
            print(e.toString())
        } catch (oom: OutOfMemoryError) {
            oom.printStackTrace()
            print(oom.toString())
        } finally {
            // On success fos was already closed, and closing a FileOutputStream again has no
            // effect. These calls only matter when an exception or the early return skipped the
            // earlier close.
            try {
                fos?.close()
                os?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }
}
