/*
 * Realm-stored bubble record that Gson also fills from JSON. It keeps its element as raw JSON text
 * and builds local thumbnail and SVG paths from its name. Fields marked @Ignore are not stored in
 * Realm, so download state and the cached paths start empty on every reloaded instance.
 */
package com.by.butter.camera.entity.bubble

import f.d.a.a.q0.cache.CacheUtil
import com.by.butter.camera.entity.edit.element.BubbleElement
import com.by.butter.camera.gson.AsString
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import java.io.File

@Suppress("ImplicitNullableNothingType")
open class Bubble : RealmObject() {
    @PrimaryKey
    @SerializedName("id")
    var id: String? = null
    @SerializedName("name")
    var name: String? = null
    @AsString
    @SerializedName("element")
    var elementJsonString: String? = null
    @Ignore
    @SerializedName("downloadUrl")
    var downloadUrl: String? = null

    @Ignore
    var downloaded = false

    @Ignore
    private var thumbFilePath: String? = null

    @Ignore
    private var svgFilePath: String? = null

    /**
     * Parsed again from elementJsonString on each read, so edits to the string show up at once.
     */
    val element: BubbleElement?
        get() = BubbleElement.createFromJson(elementJsonString)

    /**
     * Built once, then cached; a null name gives null.png, and a later name change does not alter
     * the cached path.
     */
    fun getThumbFilePath(): String? {
        if (thumbFilePath == null) {
            thumbFilePath = File(CacheUtil.bubbleFolderPath, "${name}.png").absolutePath
        }
        return thumbFilePath
    }

    fun getSvgFilePath(): String? {
        if (svgFilePath == null) {
            svgFilePath = File(CacheUtil.bubbleFolderPath, "${name}.svg").absolutePath
        }
        return svgFilePath
    }

    companion object {
        const val FIELD_ID = "id"
    }
}
