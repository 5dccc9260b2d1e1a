/*
 * Realm record keyed by type that holds the current bubbles for that type and chooses the network
 * call that fetches them.
 */
package com.by.butter.camera.entity.bubble

import app.network.EditorApi
import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Suppress("ImplicitNullableNothingType")
open class BubbleList : RealmObject {
    constructor() {
        type = TYPE_EDIT
    }

    @PrimaryKey
    var type: String

    var bubbles: RealmList<Bubble>? = null

    constructor(bubbleType: String) : this() {
        type = bubbleType
    }

    /**
     * Replaces the contents rather than appending, then writes this object and its bubbles in one
     * transaction, overwriting the row with the same type.
     */
    fun updateListAndSave(list: List<Bubble>, realm: Realm) {
        bubbles?.let {
            it.clear()
        } ?: run { bubbles = RealmList() }
        bubbles?.addAll(list)
        realm.executeTransaction { realm -> realm.insertOrUpdate(this) }
    }

    val observable: Single<List<Bubble>>
        get() = when (type) {
            TYPE_SNAPSHOT -> EditorApi.INSTANCE.getSnapshotBubbles()
            TYPE_EDIT -> EditorApi.INSTANCE.getBubbles()
            else -> throw IllegalArgumentException("unknown id")
        }

    companion object {

        const val TYPE_SNAPSHOT = "snapshot"
        const val TYPE_EDIT = "edit"
        const val FIELD_TYPE = "type"
    }


}
