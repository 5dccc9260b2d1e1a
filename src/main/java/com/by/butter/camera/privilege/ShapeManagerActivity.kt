package com.by.butter.camera.privilege

import app.download.schema.DownloadTask
import app.download.schema.ShapePacketSchema
import app.privilege.BasePrivilegeManagerActivity
import app.privilege.PrivilegesManager
import app.storage.realm.RealmPersistence
import app.view.RealmTransactions
import com.by.butter.camera.entity.privilege.ShapePacket
import java.util.UUID

/**
 * The shape manager the editor's shape panels open (butter://shape_manager): the user's shape
 * packets in the shape panel's order, to reorder, delete and download again; packets on the device
 * that the user no longer owns are listed greyed.
 */
class ShapeManagerActivity : BasePrivilegeManagerActivity<ShapePacket>() {

    /**
     * Stored packets by their order, against the packets the user owns as last fetched (a fetch
     * here would stop at the packets' hidden id field).
     */
    override fun loadPrivileges() {
        val stored = RealmPersistence.openRealm().use { realm ->
            realm.where(ShapePacket::class.java).sort(ShapePacket.FIELD_SORT_INDEX).findAll().map { realm.copyFromRealm(it) }
        }
        setPrivileges(stored, PrivilegesManager.getAllPackets())
    }

    override fun buildDownloadPlan(privilege: List<ShapePacket>): DownloadTask =
            DownloadTask(UUID.randomUUID().toString(), privilege.mapNotNull { it.id }.map { ShapePacketSchema(it) })

    override fun findPrivilegeById(id: String): ShapePacket? = RealmPersistence.openRealm().use { realm ->
        realm.where(ShapePacket::class.java).findAll().firstOrNull { it.id == id }?.let { realm.copyFromRealm(it) }
    }

    /** Owned with all its shapes on the device. */
    override fun isSelectedIn(privileges: List<ShapePacket>, privilege: ShapePacket): Boolean =
            containsId(privileges, privilege.id) && privilege.unabridged

    /** Owned but not all on the device: the restore button downloads it. */
    override fun isDeselectedIn(privileges: List<ShapePacket>, privilege: ShapePacket): Boolean =
            containsId(privileges, privilege.id)

    override fun isAvailableIn(privileges: List<ShapePacket>, privilege: ShapePacket): Boolean =
            !containsId(privileges, privilege.id)

    override fun applyPositionMap(positionMap: Map<String?, Int>) {
        RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
            realm.where(ShapePacket::class.java).findAll().forEach { packet ->
                positionMap[packet.id]?.let { packet.sortIndex = it }
            }
        }
    }

    /** Every packet the user has can be deleted. */
    override fun isActiveItem(privilege: ShapePacket): Boolean = false

    /** An owned packet loses its shapes' files, to be downloaded again; one no longer owned goes altogether. */
    override fun deleteItem(privilege: ShapePacket, inPrivilege: Boolean) {
        privilege.delete(!inPrivilege) { deselectItem(privilege.id) }
    }

    override fun bindActiveItem(viewHolder: PrivilegeViewHolder, privilege: ShapePacket) = bindItem(viewHolder, privilege)

    override fun bindInactiveItem(viewHolder: PrivilegeViewHolder, privilege: ShapePacket) = bindItem(viewHolder, privilege)

    override fun bindPendingItem(viewHolder: PrivilegeViewHolder, privilege: ShapePacket) = bindItem(viewHolder, privilege)

    override fun bindAvailableItem(viewHolder: PrivilegeViewHolder, privilege: ShapePacket) = bindItem(viewHolder, privilege)

    private fun bindItem(viewHolder: PrivilegeViewHolder, packet: ShapePacket) {
        viewHolder.thumbnail?.setImageUri(packet.iconUrl)
        viewHolder.nameView.text = packet.name
        viewHolder.descView.text = packet.remark
    }
}
