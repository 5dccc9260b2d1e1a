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
 * order, can be reordered; a shop filter can be deleted (its table goes, the restore button brings
 * it back) and a built-in one hidden (it is listed greyed, and shown again the same way).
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

    override fun findPrivilegeById(id: String): Filter? = PrivilegesManager.findFilter(id)

    /** Shown in the editor: visible, and built in or downloaded. */
    override fun isSelectedIn(privileges: List<Filter>, privilege: Filter): Boolean =
            privilege.visible && (privilege.builtin || !privilege.path.isNullOrEmpty())

    /** Owned but not on the device. */
    override fun isDeselectedIn(privileges: List<Filter>, privilege: Filter): Boolean =
            !privilege.builtin && privilege.path.isNullOrEmpty() && containsId(privileges, privilege.id)

    /** Hidden from the editor. */
    override fun isAvailableIn(privileges: List<Filter>, privilege: Filter): Boolean = !privilege.visible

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

    override fun deleteItem(privilege: Filter, inPrivilege: Boolean) {
        if (privilege.builtin || !inPrivilege) {
            setVisible(privilege.id, !inPrivilege)
            loadPrivileges()
        } else {
            privilege.delete(false) { deselectItem(privilege.id) }
        }
    }

    private fun setVisible(id: String?, visible: Boolean) {
        RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
            realm.where(Filter::class.java).equalTo(Privilege.FIELD_ID, id).findFirst()?.visible = visible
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
