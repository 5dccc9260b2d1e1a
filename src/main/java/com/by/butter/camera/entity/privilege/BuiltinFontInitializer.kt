/*
 * Sets up the built-in fonts: first copies every file in the fonts asset folder, then reads a raw
 * JSON array resource into Font objects flagged builtin with unlimited usage and saves them to
 * Realm. A failed asset copy is only printed, and the JSON is still loaded.
 */
package com.by.butter.camera.entity.privilege

import f.d.a.a.q0.cache.CacheUtil
import f.d.a.a.q0.cache.FileDeleter
import com.by.butter.camera.ButterApplication
import com.by.butter.camera.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation
import io.realm.Realm
import java.io.IOException
import java.util.LinkedList

@NBSInstrumented
object BuiltinFontInitializer {

    fun initializeBuiltinFonts(realm: Realm?) {
        val context = ButterApplication.getInstance()
        val assets = context.assets
        try {
            for (fileName in assets.list("fonts")) {
                FileDeleter.copyAsset(ButterApplication.getInstance(), "fonts/$fileName", "fonts/$fileName")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val content = FileDeleter.readStream(context.resources.openRawResource(R.raw.built_in_fonts))
        val array = NBSJSONArrayInstrumentation.init(content)
        val fonts: MutableList<Font> = LinkedList()
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            val font = Font().apply {
                managedId = item.getString("id")
                id = item.getString("id")
                fontFamilyName = item.getString("fontFamilyName")
                name = item.getString("name")
                if (item.has("downloadUrl")) {
                    downloadUrl = item.getString("downloadUrl")
                }
                fontFileName = item.getString("fileName")
                // Only fonts without a download URL get a local path, under the font cache folder;
                // fonts with one keep path null.
                path = if (downloadUrl.isNullOrEmpty()) {
                    CacheUtil.fontFilePath(fontFileName!!)
                } else {
                    null
                }
                iconUrl = item.getString("iconUrl")
                sortIndex = item.getInt("sortIndex")
                // size is optional and defaults to 0; apart from downloadUrl, every other key is
                // required and throws when missing.
                size = if (item.has("size")) item.getInt("size") else 0
                region = item.getInt("region")
                builtin = true
                usageType = "unlimited"
            }
            fonts.add(font)
        }
        // With a null realm the fonts are parsed but not saved.
        realm?.copyToRealmOrUpdate(fonts)
    }
}
