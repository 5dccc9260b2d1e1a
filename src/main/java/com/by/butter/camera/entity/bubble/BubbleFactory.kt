/*
 * Loads the bubbles of one type. update() fetches the list over the network, downloads and unzips
 * each bubble not already stored in Realm, and saves the successful ones through the BubbleList.
 * If the fetch fails, it falls back to the bundled raw resource and copies the bundled bubble
 * assets. That fallback saves the list only when Realm holds no bubbles at all. assetRepo is
 * injected and must be set before a failed fetch reaches readBuiltInBubbles().
 */
package com.by.butter.camera.entity.bubble

import android.net.Uri
import app.shared.common.core.asset.AssetRepository as AssetRepo
import app.common.PasteurLog
import f.d.a.a.q0.cache.CacheUtil
import app.lib.camera.core.common.cache.ZipUtil
import app.download.ImageDownloader
import app.net.callback.SingleResultCallback
import app.storage.realm.RealmPersistence
import com.by.butter.camera.R
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import io.reactivex.Observable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import java.io.File
import java.io.IOException
import javax.inject.Inject

@NBSInstrumented
class BubbleFactory(type: String) {
    private var bubbleList = BubbleList(type)
    @Inject
    internal lateinit var assetRepo: AssetRepo

    private fun readBuiltInBubbles() {
        val realm = Realm.getInstance(RealmPersistence.getConfig())
        val builtInInRealm = realm.where(Bubble::class.java).findAll()
        // This parses as (size ?: 0) > 0, so a null result counts as empty; a stored bubble of any
        // type skips the bundled load.
        if (builtInInRealm?.size ?: 0 > 0) {//if builtInInRealm bubbles already been stored in realm,ignore reading resources
            realm.close()
            return
        }
        PasteurLog.info(TAG, "start reading built-in bubbleList")
        var builtInBubblesList: List<Bubble>? = null
        // Parse errors are only printed, which leaves the list null, so nothing is saved and the
        // realm is just closed.
        val json = assetRepo.readRawResource(R.raw.built_in_bubbles)
        try {
            val gson = Gson()
            json?.let {
                try {
                    val type = object : TypeToken<List<Bubble>>() {}.type
                    builtInBubblesList = NBSGsonInstrumentation.fromJson(gson, json, type)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        builtInBubblesList?.let {
            if (it.size > 0) {
                //枚举下bubbles文件夹的内容
                val files = assetRepo.list("bubbles")
                // One IOException ends the copy loop and blocks saving the whole list.
                var extracted = true
                try {
                    for (file in files) {
                        assetRepo.copy("bubbles/$file", "bubbles/$file")
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    PasteurLog.info(TAG, "occurs while copying built-in bubbles")
                    extracted = false
                }

                if (extracted) {
                    bubbleList.updateListAndSave(it, realm)
                }
            }
        }
        realm.close()
    }

    private fun downloadAll(bubbles: List<Bubble>) {
        Observable.fromIterable(bubbles).map { bubble ->
            val bubbleExists = Realm.getInstance(RealmPersistence.getConfig()).use {
                it.where(Bubble::class.java).equalTo(Bubble.FIELD_ID, bubble.id).findFirst() != null
            }
            PasteurLog.info(TAG, "bubble downloaded:${bubbleExists}" + " , type: ${bubble.id}")
            Pair(bubble, bubbleExists)
        }.map {
            val fileUri = Uri.parse(it.first.downloadUrl)
            var result = it.second
            // The local name is the decoded last segment of downloadUrl, so a URL ending in /b.zip
            // gives cacheDir/b.zip.
            val file = File(CacheUtil.cacheDir, fileUri.lastPathSegment)
            // A name that resolves outside cacheDir, such as one containing ../, is refused, and
            // the bubble stays not downloaded.
            if (!result && !isInsideFolder(File(CacheUtil.cacheDir, ""), file)) {
                PasteurLog.info(TAG, "invalid bubble file name")
            } else if (!result) {
                PasteurLog.info(TAG, "file:$file")
                // The trailing lambda always returns false; success also needs the unzip into
                // bubbleFolderPath to return at least one path.
                result = ImageDownloader.downloadFile(it.first.downloadUrl!!, file) { false }
                if (result) {
                    PasteurLog.info(TAG, "bubble downloaded")
                    val paths = ZipUtil.unzip(file.absolutePath, File(CacheUtil.bubbleFolderPath).absolutePath)
                    result = paths != null && paths.size > 0
                } else {
                    PasteurLog.info(TAG, "failed to downloadAll bubble")
                }
            }
            val bubble = it.first
            bubble.downloaded = result
            bubble
        }.filter {
            it.downloaded
        }.toList().subscribe(object : DisposableSingleObserver<List<Bubble>>() {
            override fun onError(e: Throwable) {
                e.printStackTrace()
                PasteurLog.info(TAG, "occurs error while downloading bubbleList")
            }

            override fun onSuccess(results: List<Bubble>) {
                Realm.getInstance(RealmPersistence.getConfig()).use { realm ->
                    bubbleList.updateListAndSave(results, realm)
                }
            }

        })
    }

    private fun isInsideFolder(folder: File, file: File): Boolean {
        val folderPath = folder.canonicalPath
        val filePath = file.canonicalPath
        // The added separator keeps the folder itself and siblings such as cache2 from matching
        // cache.
        return filePath.startsWith(folderPath + File.separator)
    }

    fun update() {
        PasteurLog.info(TAG, "updating bubbles for type:${bubbleList.type}")
        bubbleList.observable
                .subscribeOn(Schedulers.io()).subscribe(object : SingleResultCallback<List<Bubble>>() {
            override fun onSuccess(result: List<Bubble>) {
                downloadAll(result)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Any fetch error falls back to the bundled list.
                readBuiltInBubbles()
            }

        })
    }

    companion object {
        const val TAG = "BubbleFactory"
    }
}
