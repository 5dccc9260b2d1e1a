/*
 * Loads brush groups off a PrivilegesManager stream, where SortedBrushMapper turns them into a
 * pair of stored groups and owned groups that is handed to setPrivileges on the main thread. The
 * three isXIn predicates sort a group by whether its id is in the owned list and whether it is
 * downloaded. Realm is opened per call with use, so each lookup or write closes its realm.
 * Deleting goes through a bottom-sheet dialog that is given this activity, and removeGroup
 * forwards to deselectItem.
 */
package com.by.butter.camera.privilege

import app.download.schema.BrushGroupSchema
import app.download.schema.DownloadTask
import app.privilege.BasePrivilegeManagerActivity
import app.privilege.PrivilegesManager
import app.storage.realm.RealmPersistence
import com.by.butter.camera.R
import com.by.butter.camera.entity.privilege.BrushGroup
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.UUID

/**
 * The brush manager: the user's brush groups in the editor's order, to reorder, delete (asked
 * first) and download again; groups on the device that the user no longer owns are listed greyed.
 */
class BrushManagerActivity : BasePrivilegeManagerActivity<BrushGroup>() {

    /**
     * Subscription of the latest load, held so a new load or onDestroy can dispose it.
     */
    private var disposable: Disposable? = null

    /** Stored groups by their order, against the groups the user owns. */
    override fun loadPrivileges() {
        // Disposing the earlier load first stops its result from arriving after, and overwriting,
        // the result of this newer load.
        disposable?.dispose()
        // On any error both lists are passed as null. Results are moved to the main thread before
        // setPrivileges.
        disposable = PrivilegesManager.fetchBrushGroups()
                .map(SortedBrushMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ setPrivileges(it.first, it.second) }, { setPrivileges(null, null) })
    }

    override fun onDestroy() {
        // Disposed before super so no result reaches an activity that is being destroyed.
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * Each plan gets a fresh random id. Groups with a null id are dropped, so a list of only such
     * groups gives a task with no schemas.
     */
    override fun buildDownloadPlan(privilege: List<BrushGroup>): DownloadTask =
            DownloadTask(UUID.randomUUID().toString(), privilege.mapNotNull { it.id }.map { BrushGroupSchema(it) })

    /**
     * copyFromRealm detaches the match so it stays readable after use closes the realm. There is
     * null when no group has the id.
     */
    override fun findPrivilegeById(id: String): BrushGroup? = RealmPersistence.openRealm().use { realm ->
        realm.where(BrushGroup::class.java).equalTo(BrushGroup.FIELD_ID, id).findFirst()?.let { realm.copyFromRealm(it) }
    }

    /**
     * Three cases: owned and downloaded is selected; owned but not downloaded is deselected (next
     * method); not owned at all is available (isAvailableIn).
     */
    override fun isSelectedIn(privileges: List<BrushGroup>, privilege: BrushGroup): Boolean =
            containsId(privileges, privilege.id) && privilege.downloaded

    override fun isDeselectedIn(privileges: List<BrushGroup>, privilege: BrushGroup): Boolean =
            containsId(privileges, privilege.id) && !privilege.downloaded

    override fun isAvailableIn(privileges: List<BrushGroup>, privilege: BrushGroup): Boolean =
            !containsId(privileges, privilege.id)

    override fun applyPositionMap(positionMap: Map<String?, Int>) {
        // All sort indices are written in one transaction, and the realm is closed afterwards.
        RealmPersistence.openRealm().use { it.executeTransaction(SortIndexUpdater(positionMap)) }
    }

    /** Every group the user has can be deleted. */
    override fun isActiveItem(privilege: BrushGroup): Boolean = false

    override fun deleteItem(privilege: BrushGroup, inPrivilege: Boolean) {
        // build() may return null, in which case no dialog is shown.
        ButterBottomSheetDialog.Builder(this)
                .addAction(R.string.delete, true)
                .listener(BrushDeleteListener(this, privilege, inPrivilege))
                .build()
                ?.show(supportFragmentManager, TAG)
    }

    fun removeGroup(id: String?) {
        deselectItem(id)
    }

    override fun bindActiveItem(viewHolder: PrivilegeViewHolder, privilege: BrushGroup) = bindItem(viewHolder, privilege)

    override fun bindInactiveItem(viewHolder: PrivilegeViewHolder, privilege: BrushGroup) = bindItem(viewHolder, privilege)

    override fun bindPendingItem(viewHolder: PrivilegeViewHolder, privilege: BrushGroup) = bindItem(viewHolder, privilege)

    override fun bindAvailableItem(viewHolder: PrivilegeViewHolder, privilege: BrushGroup) = bindItem(viewHolder, privilege)

    /**
     * The thumbnail view is nullable and is skipped when absent. All four bind variants use this
     * one method.
     */
    private fun bindItem(viewHolder: PrivilegeViewHolder, group: BrushGroup) {
        viewHolder.thumbnail?.setImageUri(group.iconUrl)
        viewHolder.nameView.text = group.name
        viewHolder.descView.text = group.remark
    }
}
