package com.by.butter.camera.entity.privilege

import com.by.butter.camera.gson.Exclude
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.File

/**
 * A sound the editor can put on a template.
 */
open class Sound : RealmObject(), Privilege, SoundItem {

    @PrimaryKey
    @SerializedName("id")
    override var id: String? = null

    @SerializedName("usageType")
    override var usageType: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("categoryId")
    var categoryId: String? = null

    /** The place of the sound in its category. */
    @SerializedName("order")
    var order: Int = 0

    /** The sound file on this device; null until it is downloaded. */
    @Exclude
    var path: String? = null

    val isDownloaded: Boolean
        get() = path?.let { File(it).exists() } == true
}
