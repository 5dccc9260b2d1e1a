/*
 * Brush swatch panel for shapes. Downloaded shape brush groups are offered as choices and all
 * shape brush groups as promotions. After inflation, the shadow radio group writes the chosen
 * style and color into the layout. When an editor is bound and the layout is not editing, the
 * checked brush and shadow button are set from the chosen element.
 */
package com.by.butter.camera.widget.edit.panel

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import butterknife.BindView
import butterknife.ButterKnife
import com.by.butter.camera.R
import com.by.butter.camera.entity.edit.brush.InvalidBrush
import com.by.butter.camera.entity.edit.element.Element
import com.by.butter.camera.entity.privilege.BrushGroup
import app.brush.ui.BrushSwatchPanel
import app.common.shadow.ShadowColors
import app.privilege.PrivilegesManager

class ShapeBrushPanel(context: Context, attrs: AttributeSet) : app.brush.ui.BrushSwatchPanel(context, attrs) {

    override fun getBrushes(): List<BrushGroup>? {
        return PrivilegesManager.getDownloadedShapeBrushGroups()
    }

    override fun getPromotions(): List<BrushGroup>? {
        return PrivilegesManager.getShapeBrushGroups()
    }

    /**
     * Set by ButterKnife in onFinishInflate; reading it earlier throws, since it is lateinit.
     */
    @BindView(R.id.fragment_edit_modify_shadow_rg)
    internal lateinit var shadowRadioGroup: RadioGroup

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding has to come before setupShadowListener, which reads shadowRadioGroup.
        ButterKnife.bind(this)

        setupShadowListener()
    }

    private fun setupShadowListener() {
        shadowRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            layout?.also {
                // Maps the checked button to a style name and color; any other id, including -1
                // after the group is cleared, gives none.
                val (shadow, color) = when (checkedId) {
                    R.id.fragment_edit_shadow_hard -> "hard" to ShadowColors.hard(context)
                    R.id.fragment_edit_shadow_soft -> "soft" to ShadowColors.soft(context)
                    else -> "none" to ShadowColors.none(context)
                }
                it.setShadow(shadow, color)
                // Redraws the layout so the new shadow shows at once.
                it.invalidate()
            }
        }
    }

    override fun onBindEditor(editor: ContextualEditor) {
        super.onBindEditor(editor)
        // The controls are synced from the layout only when it is not editing.
        layout?.also { layout ->
            if (!layout.isEditing) {
                // Labels use the text brush, shapes use the shape brush, and anything else shows
                // InvalidBrush with no shadow.
                val (brush, shadow) = if (Element.isLabel(layout.chosenElement)) {
                    layout.textBrush to layout.shadowStyle
                } else if (Element.isShape(layout.chosenElement)) {
                    layout.shapeBrush to layout.shadowStyle
                } else {
                    InvalidBrush to "none"
                }
                // Child index in the radio group: for example, soft gives 2, so the third child is
                // checked; unknown styles fall back to the first child.
                val radioButtonId = when (shadow) {
                    "hard" -> 1
                    "soft" -> 2
                    else -> 0
                }
                adapter.setCheckedBrush(brush)
                (shadowRadioGroup.getChildAt(radioButtonId) as? RadioButton)?.apply {
                    isChecked = true
                }
            }
        }
    }
}
