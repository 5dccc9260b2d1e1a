/*
 * A Realm transaction that writes new sort indexes onto stored brush groups. Groups whose id is
 * missing from the map, or maps to null, keep their current index.
 */
package com.by.butter.camera.privilege

import com.by.butter.camera.entity.privilege.BrushGroup
import io.realm.Realm

class SortIndexUpdater(private val indexById: Map<String?, Int?>) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val groups = realm.where(BrushGroup::class.java).findAll()
        for (group in groups) {
            group.sortIndex = indexById[group.id] ?: continue
        }
    }
}
