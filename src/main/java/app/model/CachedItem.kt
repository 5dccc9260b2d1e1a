/*
 * Realm-persisted record keyed by an integer id that only the class itself can change, holding a
 * nullable label and detail through explicit getters and setters.
 */
package app.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class CachedItem :RealmObject() {
    @PrimaryKey
    var id = 0
        private set
    private var label: String? = null
    private var detail: String? = null

    fun getLabel(): String? {
        return label
    }

    fun getDetail(): String? {
        return detail
    }

    fun setLabel(label: String?) {
        this.label = label
    }

    fun setDetail(detail: String?) {
        this.detail = detail
    }

    companion object {
        const val SCHEMA_VERSION = 0
    }
}
