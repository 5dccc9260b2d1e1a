package com.by.butter.camera.entity

import app.config.ApiConfig
import app.network.EditorApi
import app.storage.realm.CacheRecord
import app.storage.realm.PersistableRecord
import com.by.butter.camera.entity.edit.Template
import io.reactivex.Single
import io.realm.RealmObject

/**
 * The editor templates offered before the user picks one, kept in the cache realm.
 */
open class DefaultEditorTemplates : RealmObject(), PersistableRecord {

    /** The templates as the JSON list the backend serves; the realm keeps them as one string. */
    var templatesString: String? = null

    val templates: List<Template>
        get() = templatesString?.let {
            ApiConfig.GsonHolder.gson.fromJson(it, Array<Template>::class.java)?.toList()
        } ?: emptyList()

    override fun getObservable(revision: Int): Single<out CacheRecord> =
        EditorApi.INSTANCE.getDefaultTemplates().map { list ->
            DefaultEditorTemplates().apply { templatesString = ApiConfig.GsonHolder.gson.toJson(list) }
        }
}
