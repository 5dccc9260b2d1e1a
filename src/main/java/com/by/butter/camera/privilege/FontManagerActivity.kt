package com.by.butter.camera.privilege

import app.download.schema.DownloadTask
import app.download.schema.FontSchema
import app.privilege.BasePrivilegeManagerActivity
import app.privilege.PrivilegesManager
import app.storage.realm.RealmPersistence
import app.view.RealmTransactions
import com.by.butter.camera.entity.privilege.Font
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.UUID

/**
 * The font manager the editor's font panels open (butter://font_manager): the fonts on the device
 * and the ones the user owns, in the font panel's order, to reorder, delete and download again;
 * built-in fonts can't be deleted, and fonts the user no longer owns are listed greyed.
 */
class FontManagerActivity : BasePrivilegeManagerActivity<Font>() {

    private var disposable: Disposable? = null

    /** Stored fonts (not a template's part of one) by their order, against the fonts the user owns. */
    override fun loadPrivileges() {
        disposable?.dispose()
        disposable = PrivilegesManager.fetchFonts()
                .map { owned ->
                    RealmPersistence.openRealm().use { realm ->
                        realm.where(Font::class.java).sort("sortIndex").findAll()
                                .map { realm.copyFromRealm(it) }
                                .filter { it.templateId.isNullOrEmpty() }
                    } to owned
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ setPrivileges(it.first, it.second) }, { setPrivileges(null, null) })
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    override fun buildDownloadPlan(privilege: List<Font>): DownloadTask =
            DownloadTask(UUID.randomUUID().toString(), privilege.mapNotNull { it.id }.map { FontSchema(it) })

    override fun findPrivilegeById(id: String): Font? = RealmPersistence.openRealm().use { realm ->
        realm.where(Font::class.java).equalTo(Font.FIELD_MANAGED_ID, id).findFirst()?.let { realm.copyFromRealm(it) }
    }

    /** Built in, or owned and on the device. */
    override fun isSelectedIn(privileges: List<Font>, privilege: Font): Boolean =
            privilege.builtin || (containsId(privileges, privilege.id) && !privilege.path.isNullOrEmpty())

    /** Owned but not on the device: the restore button downloads it. */
    override fun isDeselectedIn(privileges: List<Font>, privilege: Font): Boolean =
            containsId(privileges, privilege.id)

    override fun isAvailableIn(privileges: List<Font>, privilege: Font): Boolean =
            !containsId(privileges, privilege.id)

    override fun applyPositionMap(positionMap: Map<String?, Int>) {
        RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
            realm.where(Font::class.java).findAll().forEach { font ->
                positionMap[font.id]?.let { font.sortIndex = it }
            }
        }
    }

    /** A built-in font can't be deleted. */
    override fun isActiveItem(privilege: Font): Boolean = privilege.builtin

    /** An owned font loses its file, to be downloaded again; one no longer owned goes altogether. */
    override fun deleteItem(privilege: Font, inPrivilege: Boolean) {
        privilege.delete(!inPrivilege) { deselectItem(privilege.id) }
    }

    override fun bindActiveItem(viewHolder: PrivilegeViewHolder, privilege: Font) = bindItem(viewHolder, privilege)

    override fun bindInactiveItem(viewHolder: PrivilegeViewHolder, privilege: Font) = bindItem(viewHolder, privilege)

    override fun bindPendingItem(viewHolder: PrivilegeViewHolder, privilege: Font) = bindItem(viewHolder, privilege)

    override fun bindAvailableItem(viewHolder: PrivilegeViewHolder, privilege: Font) = bindItem(viewHolder, privilege)

    private fun bindItem(viewHolder: PrivilegeViewHolder, font: Font) {
        viewHolder.thumbnail?.setImageUri(font.iconUrl)
        viewHolder.nameView.text = font.name
        viewHolder.descView.text = font.remark
    }
}
