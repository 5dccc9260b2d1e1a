package com.by.butter.camera.entity.edit

import app.config.ApiConfig
import app.download.model.Downloadable
import com.by.butter.camera.ButterApplication
import com.by.butter.camera.entity.edit.element.Element
import com.by.butter.camera.entity.feed.PictureSet
import com.google.gson.annotations.SerializedName
import f.d.a.a.q0.cache.FileDeleter
import java.io.File

/**
 * An editor template: the layout of elements a picture is made from. It is also downloaded from
 * the shop, into a folder of its own under the app's files.
 */
class Template : Downloadable, Cloneable {

    @SerializedName("id")
    var id: String? = null

    @SerializedName("elements")
    var elements: List<Element> = emptyList()

    /** Width over height of the template's picture. */
    @SerializedName("aspectRatio")
    var aspectRatio: Float = 1f

    @SerializedName("pictureSet")
    var pictureSet: PictureSet? = null

    /** The small picture a template row shows. */
    val pictureUrl: String?
        get() = pictureSet?.thumbnailUrl

    @SerializedName("downloadUrl")
    override var downloadUrl: String? = null

    /** The template's background brush, as BrushParser reads it. */
    @SerializedName("background")
    var background: String? = null

    /** The filter the template applies to the picture. */
    @SerializedName("filter")
    var butterFilterSchema: ButterFilterSchema? = null

    /** The sounds the template plays; null when it plays none. */
    @SerializedName("sounds")
    var sounds: List<SoundSchema>? = null

    /** Every filter the template needs on the device. */
    val butterFilterSchemas: List<ButterFilterSchema>
        get() = listOfNotNull(butterFilterSchema)

    /** id must be set: a null child path makes the File constructor throw. */
    override val targetFolder: String
        get() = File(File(ButterApplication.getInstance().filesDir, "templates"), id).absolutePath

    override val downloadableType: String
        get() = "template"

    override fun postUnzip(files: List<String>) {
    }

    override fun postDownload() {
    }

    /** A copy of the template with its own elements, made through its JSON. */
    public override fun clone(): Template =
            ApiConfig.GsonHolder.gson.let { it.fromJson(it.toJson(this), Template::class.java) }

    /** Builds an empty template: no elements, an empty id. */
    class Builder {
        fun build(): Template = Template().apply { id = "" }
    }

    override fun delete(fromRealm: Boolean, deleted: (() -> Unit)?) {
        FileDeleter.delete(File(targetFolder))
        deleted?.invoke()
    }
}
