package com.by.butter.camera.privilege

import app.download.schema.BuiltinFilterSchema
import app.download.schema.DownloadTask
import app.privilege.BasePrivilegeManagerActivity
import app.privilege.PrivilegesManager
import app.storage.realm.RealmPersistence
import app.view.RealmTransactions
import com.by.butter.camera.entity.privilege.Filter
import com.by.butter.camera.entity.privilege.Privilege
import java.util.UUID

/**
 * The filter manager the editor's filter panel opens: the filters the editor shows, in their
 * order, can be reordered; a built-in one can be hidden and a shop one deleted, and the restore
 * button shows or downloads them again.
 */
class FilterManagerActivity : BasePrivilegeManagerActivity<Filter>() {

    /** Built-in, downloaded and owned filters, in the editor's order. */
    override fun loadPrivileges() {
        val owned = PrivilegesManager.getAllFilters()
        val filters = (PrivilegesManager.getFilters(includeHidden = true) + owned)
                .distinctBy { it.id }
                .sortedBy { it.sortIndex }
        setPrivileges(filters, owned)
    }

    override fun buildDownloadPlan(privilege: List<Filter>): DownloadTask =
            DownloadTask(UUID.randomUUID().toString(), privilege.mapNotNull { it.id }.map { BuiltinFilterSchema(it) })

    override fun findPrivilegeById(id: String): Filter? = RealmPersistence.openRealm().use { realm ->
        realm.where(Filter::class.java).equalTo(Privilege.FIELD_ID, id).findFirst()?.let { realm.copyFromRealm(it) }
    }

    /** Shown in the editor: visible, and built in or downloaded. */
    override fun isSelectedIn(privileges: List<Filter>, privilege: Filter): Boolean =
            privilege.visible && (privilege.builtin || !privilege.path.isNullOrEmpty())

    /** Hidden, or owned but not on the device: the restore button brings it back. */
    override fun isDeselectedIn(privileges: List<Filter>, privilege: Filter): Boolean =
            !privilege.visible || (privilege.path.isNullOrEmpty() && containsId(privileges, privilege.id))

    /** On the device but no longer owned. */
    override fun isAvailableIn(privileges: List<Filter>, privilege: Filter): Boolean =
            !privilege.builtin && !containsId(privileges, privilege.id)

    override fun applyPositionMap(positionMap: Map<String?, Int>) {
        RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
            realm.where(Filter::class.java).findAll().forEach { filter ->
                positionMap[filter.id]?.let { filter.sortIndex = it }
            }
        }
    }

    /** A built-in filter can't be deleted, only hidden. */
    override fun isActiveItem(privilege: Filter): Boolean = privilege.builtin

    override fun canMoveItem(viewType: Int, privilege: Filter): Boolean =
            viewType == TYPE_ACTIVE || super.canMoveItem(viewType, privilege)

    /**
     * A built-in filter is hidden and an owned one loses its table, both to be restored; one no
     * longer owned goes altogether.
     */
    override fun deleteItem(privilege: Filter, inPrivilege: Boolean) {
        if (privilege.builtin) {
            RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
                realm.where(Filter::class.java).equalTo(Privilege.FIELD_ID, privilege.id).findFirst()?.visible = false
            }
            deselectItem(privilege.id)
        } else {
            privilege.delete(!inPrivilege) { deselectItem(privilege.id) }
        }
    }

    override fun bindActiveItem(viewHolder: PrivilegeViewHolder, privilege: Filter) = bindItem(viewHolder, privilege)

    override fun bindInactiveItem(viewHolder: PrivilegeViewHolder, privilege: Filter) = bindItem(viewHolder, privilege)

    override fun bindPendingItem(viewHolder: PrivilegeViewHolder, privilege: Filter) = bindItem(viewHolder, privilege)

    override fun bindAvailableItem(viewHolder: PrivilegeViewHolder, privilege: Filter) = bindItem(viewHolder, privilege)

    private fun bindItem(viewHolder: PrivilegeViewHolder, filter: Filter) {
        viewHolder.nameView.text = filter.name
        viewHolder.descView.text = filter.codeName
    }
}
