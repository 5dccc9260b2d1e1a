package com.by.butter.camera.widget.artworkinfo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.by.butter.camera.entity.artwork.MissingPrivilege
import com.bybutter.camera.R

/**
 * The missing privileges panel's content: one row a font, then one row a filter, that the
 * template uses and the user lacks, under the layout's own views (the preview button).
 */
class MissingPrivilegeLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val items: LinearLayout by lazy { findViewById<LinearLayout>(R.id.missing_privilege_items) }

    fun setMissingPrivilege(privilege: MissingPrivilege) {
        items.removeAllViews()
        privilege.fonts?.forEach { addRow(R.string.missing_privilege_font, it.name) }
        privilege.filters?.forEach { addRow(R.string.missing_privilege_filter, it.name) }
    }

    private fun addRow(format: Int, name: String?) {
        val row = LayoutInflater.from(context).inflate(R.layout.item_missing_privilege, items, false) as TextView
        row.text = context.getString(format, name)
        items.addView(row)
    }
}
