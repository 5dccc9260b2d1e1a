/*
 * A bottom-sheet action that deletes a brush group and then removes it from BrushManagerActivity
 * through the completion callback.
 */
package com.by.butter.camera.privilege

import com.by.butter.camera.entity.privilege.BrushGroup
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog

class BrushDeleteListener(private val activity: BrushManagerActivity,
                          private val group: BrushGroup,
                          private val local: Boolean) : ButterBottomSheetDialog.EmptyActionListener() {

    /**
     * The index is ignored, so any action deletes the group.
     */
    override fun onAction(index: Int) {
        group.delete(!local) {
            activity.removeGroup(group.id)
        }
    }
}
