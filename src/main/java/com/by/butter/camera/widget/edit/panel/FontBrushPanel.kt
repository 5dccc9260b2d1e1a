/*
 * Runs the text brush bottom panel. The inherited swatch panel lists the text brush groups, and
 * this panel adds three toggle buttons for shadow, stroke and background. When an editor is bound,
 * it reads the layout's chosen element to mark the checked brush and set each button's drawable
 * level. A click changes the layout's style, updates the matching button level only if the change
 * succeeds, and then redraws the layout. A failed stroke or background change shows a snackbar
 * whose action can open a promotion uri taken from the cached editor config.
 */
package com.by.butter.camera.widget.edit.panel

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import app.brush.ui.BrushSwatchPanel
import app.privilege.PrivilegesManager
import app.storage.realm.RealmCache
import app.common.shadow.ShadowColors
import app.util2.IntentFactory
import app.view.IntentLauncher
import butterknife.BindView
import butterknife.ButterKnife
import com.by.butter.camera.R
import com.by.butter.camera.entity.config.app.EditorConfig
import com.by.butter.camera.entity.edit.brush.InvalidBrush
import com.by.butter.camera.entity.edit.element.Element
import com.by.butter.camera.entity.edit.element.LabelElement
import com.by.butter.camera.entity.privilege.BrushGroup
import com.by.butter.camera.widget.template.TemplateLayout
import com.google.android.material.snackbar.Snackbar

/**
 * 字体笔刷（描边、背景、阴影）的 bottom panel
 */
internal class FontBrushPanel(context: Context, attrs: AttributeSet) : BrushSwatchPanel(context, attrs) {

    /**
     * The top compound drawable (index 1) shows the shadow state through its level: 0 for none, 1
     * for hard and 2 for soft.
     */
    @BindView(R.id.fragment_edit_shadow)
    internal lateinit var shadowButton: Button

    /**
     * The top drawable level is 1 while a stroke is set and 0 otherwise.
     */
    @BindView(R.id.fragment_edit_stroke)
    internal lateinit var strokeButton: Button

    /**
     * The top drawable level is 1 while a filled background is set and 0 otherwise.
     */
    @BindView(R.id.fragment_edit_background)
    internal lateinit var backgroundButton: Button

    /**
     * Only downloaded text brush groups are offered as selectable swatches.
     */
    override fun getBrushes(): List<BrushGroup>? = PrivilegesManager.getDownloadedTextBrushGroups()

    /**
     * Promotions use the full text brush group list from PrivilegesManager, unlike getBrushes,
     * which takes only the downloaded groups.
     */
    override fun getPromotions(): List<BrushGroup>? = PrivilegesManager.getTextBrushGroups()

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The buttons must be bound before bindClickListeners runs, because touching an unset
        // lateinit button throws UninitializedPropertyAccessException.
        ButterKnife.bind(this)

        bindClickListeners()
    }

    /**
     * Returns false for a null layout as well as for a layout with no chosen element.
     */
    private fun hasChosenElement(layout: TemplateLayout?): Boolean {
        return layout?.chosenElement != null
    }

    override fun onBindEditor(editor: ContextualEditor) {
        super.onBindEditor(editor)

        // The local copy means the null check and the later layout!! both read the same value.
        val layout = layout
        // With nothing chosen, the checked brush and all button levels keep what they showed
        // before.
        if (!hasChosenElement(layout)) {
            return
        }

        // Chooses the brush to check and the shadow style by element kind. A label also refreshes
        // its background and stroke buttons from its own style. A shape uses the shape brush.
        // Anything else checks InvalidBrush with shadow "none".
        val (brush, shadow) = with(layout!!) {
            val element = chosenElement
            if (Element.isLabel(element)) {
                // 按钮根据 label 样式更新图片
                val label = element as LabelElement
                backgroundButton.compoundDrawables[1].level = if (label.hasBackground()) 1 else 0
                strokeButton.compoundDrawables[1].level = if (label.hasStroke()) 1 else 0
                Pair(textBrush, shadowStyle)
            } else if (Element.isShape(chosenElement)) {
                Pair(shapeBrush, shadowStyle)
            } else {
                Pair(InvalidBrush, "none")
            }
        }

        adapter.setCheckedBrush(brush)
        // For example, "soft" gives level 2. Any unknown string falls back to 0, the same as
        // "none".
        shadowButton.compoundDrawables[1].level = when (shadow) {
            "hard" -> 1
            "soft" -> 2
            else -> 0
        }
    }

    private fun bindClickListeners() {
        shadowButton.setOnClickListener { handleShadowClick() }
        strokeButton.setOnClickListener { handleStrokeClick() }
        backgroundButton.setOnClickListener { handleBackgroundClick() }
    }

    private fun handleShadowClick() {
        // 展示：hard -> soft -> no shadow，三种状态之间切换
        val layout = layout
        if (layout != null) {
            // An unrecognised style resets to none, so the next tap starts the cycle again at
            // hard.
            when (layout.shadowStyle) {
                "hard" -> {
                    layout.setShadow("soft", ShadowColors.soft(context))
                    shadowButton.compoundDrawables[1].level = 2
                }
                "soft" -> {
                    layout.setShadow("none", ShadowColors.none(context))
                    shadowButton.compoundDrawables[1].level = 0
                }
                "none" -> {
                    layout.setShadow("hard", ShadowColors.hard(context))
                    shadowButton.compoundDrawables[1].level = 1
                }
                else -> {
                    layout.setShadow("none", ShadowColors.none(context))
                    shadowButton.compoundDrawables[1].level = 0
                }
            }
            // Redraws so the new shadow is visible.
            layout.invalidate()
        }
    }

    private fun handleStrokeClick() {
        // 有描边或无描边之间切换
        val layout = layout
        if (layout != null) {
            // A relative stroke width of exactly 0 means no stroke. Turning the stroke on sets a
            // relative width of 0.08.
            val success = if (layout.relativeStrokeWidth == 0f) {
                // The boolean result gates both the button level and the redraw. If it is false,
                // the level stays as it was and the no-colour snackbar appears.
                val result = layout.setStrokeWidth(0.08f, ownedColors)
                if (result) strokeButton.compoundDrawables[1].level = 1
                result
            } else {
                val result = layout.setStrokeWidth(0f, ownedColors)
                if (result) strokeButton.compoundDrawables[1].level = 0
                result
            }

            if (success) {
                layout.invalidate()
            } else {
                showNoColorSnackbar()
            }
        }
    }

    private fun handleBackgroundClick() {
        // 有背景或无背景之间切换
        val layout = layout
        if (layout != null) {
            // The current fill state sets the direction: a filled label goes to "none", otherwise
            // it goes to "fill".
            val success = if (layout.hasFilledLabel()) {
                val result = layout.setBackgroundStyle("none", ownedColors)
                if (result) backgroundButton.compoundDrawables[1].level = 0
                result
            } else {
                val result = layout.setBackgroundStyle("fill", ownedColors)
                if (result) backgroundButton.compoundDrawables[1].level = 1
                result
            }

            if (success) {
                layout.invalidate()
            } else {
                showNoColorSnackbar()
            }
        }
    }

    private fun showNoColorSnackbar() {
        // The snackbar is anchored to the layout and stays visible for Snackbar.LENGTH_LONG.
        val snackbar = Snackbar.make(layout, resources.getString(R.string.no_color), Snackbar.LENGTH_LONG)
        val action = View.OnClickListener {
            // Every link in this chain may be null, so a missing config, promotion or uri makes
            // the tap do nothing.
            RealmCache.findFirst(EditorConfig::class.java)?.brushPromotion?.uri?.let { uri ->
                IntentLauncher.launch(context, IntentFactory.create(Uri.parse(uri)))
            }
        }
        snackbar.setAction(R.string.tap_to_get, action)
        // Both colours are resolved against the snackbar's own context.
        val highlightColor = ContextCompat.getColor(snackbar.context, R.color.yellow)
        val backgroundColor = ContextCompat.getColor(snackbar.context, R.color.snack_bar_background)
        snackbar.setActionTextColor(highlightColor)
        snackbar.view.setBackgroundColor(backgroundColor)
        snackbar.show()
    }
}
