package com.by.butter.camera.entity.privilege

import app.network.EditorApi
import app.storage.realm.CacheRecord
import app.storage.realm.PersistableRecord
import io.reactivex.Single
import io.realm.RealmList
import io.realm.RealmObject

/**
 * The sound categories of the editor, kept together in the cache realm.
 */
open class SoundCategories : RealmObject(), PersistableRecord {

    var categories: RealmList<SoundCategory> = RealmList()

    override fun getObservable(revision: Int): Single<out CacheRecord> =
            EditorApi.INSTANCE.soundCategories.map { list -> SoundCategories().apply { categories.addAll(list) } }
}
