/*
 * Realm record of one sound category, keyed by id; as a SoundItem it is the header row above the
 * sounds whose categoryId names it.
 */
package com.by.butter.camera.entity.privilege

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A category of the editor sounds.
 */
open class SoundCategory : RealmObject(), SoundItem {
    @PrimaryKey
    @SerializedName("id")
    var id: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("thumbnailUrl")
    var thumbnailUrl: String? = null
}
