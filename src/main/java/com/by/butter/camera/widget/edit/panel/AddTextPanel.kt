/*
 * A panel that reports itself unavailable, does nothing with the editor it is bound to, and posts
 * PanelEvent(0) on the event bus once an element is bound.
 */
package com.by.butter.camera.widget.edit.panel

import android.content.Context
import android.util.AttributeSet
import app.event.EventBusHelper
import app.core.common.base.event.model.PanelEvent
import app.brush.ui.EditorPanelView

class AddTextPanel(context: Context, attrs: AttributeSet?) : EditorPanelView(context, attrs) {

    override fun isAvailable(): Boolean = false

    override fun onBindEditor(editor: ContextualEditor) {

    }

    override fun onElementBound() {
        EventBusHelper.post(PanelEvent(0))
    }
}
