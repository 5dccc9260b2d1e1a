/*
 * Action-only panel: every element bind launches the shape management intent. Editor binding is
 * ignored, and isAvailable reports false.
 */
package com.by.butter.camera.widget.edit.panel

import android.content.Context
import android.util.AttributeSet
import app.brush.ui.EditorPanelView
import app.util2.IntentFactory
import app.view.IntentLauncher

class ShapeManagementPanel(context: Context, attrs: AttributeSet?) : EditorPanelView(context, attrs) {

    override fun isAvailable(): Boolean = false

    override fun onBindEditor(editor: ContextualEditor) {
        // no op
    }

    override fun onElementBound() {
        IntentLauncher.launch(context,
                IntentFactory.shapeManagementIntent())
    }
}
