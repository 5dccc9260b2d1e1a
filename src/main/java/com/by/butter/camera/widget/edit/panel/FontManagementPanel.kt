/*
 * This panel is never offered as available. Binding an editor does nothing, and binding an element
 * only launches the font store through IntentLauncher.
 */
package com.by.butter.camera.widget.edit.panel

import android.content.Context
import android.util.AttributeSet
import app.brush.ui.EditorPanelView
import app.util2.IntentFactory
import app.view.IntentLauncher

internal class FontManagementPanel(context: Context,
                                   attrs: AttributeSet?) : EditorPanelView(context, attrs) {
    override fun onBindEditor(editor: ContextualEditor) {
    }

    override fun isAvailable() = false

    override fun onElementBound() {
        IntentLauncher.launch(context, IntentFactory.fontStoreIntent())
    }
}
