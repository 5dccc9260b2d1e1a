/*
 * Pairs all stored brush groups, sorted by sortIndex, with the groups passed in. Both lists go
 * through NullableListUtils.nom.
 */
package com.by.butter.camera.privilege

import app.privilege.NullableListUtils
import com.by.butter.camera.entity.privilege.BrushGroup
import app.storage.realm.RealmPersistence
import io.reactivex.functions.Function

object SortedBrushMapper : Function<List<BrushGroup>, Pair<List<BrushGroup>, List<BrushGroup>>> {
    override fun apply(brushesInPrivilege: List<BrushGroup>): Pair<List<BrushGroup>, List<BrushGroup>> {
        // use closes the Realm once the groups are copied.
        return RealmPersistence.openRealm().use {
            val groups = it.where(BrushGroup::class.java)
                    .sort("sortIndex")
                    .findAll()
                    .map { group -> it.copyFromRealm(group) }
            NullableListUtils.nom(groups)
        } to NullableListUtils.nom(brushesInPrivilege)
    }
}
