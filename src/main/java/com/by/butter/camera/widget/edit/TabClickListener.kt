/*
 * When its tab is clicked, sets the panel's selected index to that tab's fixed position.
 */
package com.by.butter.camera.widget.edit

import android.view.View

class TabClickListener(private val index: Int, private val panel: EditMakeupPanel) : View.OnClickListener {
    override fun onClick(view: View) {
        panel.selectedParamIndex = index
    }
}
