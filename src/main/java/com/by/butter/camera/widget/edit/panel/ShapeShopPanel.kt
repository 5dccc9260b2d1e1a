/*
 * Action-only panel: each element bind opens the shape promotion uri stored in the cached
 * EditorConfig. Editor binding is ignored, and isAvailable reports false.
 */
package com.by.butter.camera.widget.edit.panel

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.by.butter.camera.entity.config.app.EditorConfig
import app.brush.ui.EditorPanelView
import app.storage.realm.RealmCache
import app.util2.IntentFactory
import app.view.IntentLauncher

class ShapeShopPanel(context: Context, attrs: AttributeSet?) : EditorPanelView(context, attrs) {

    override fun isAvailable(): Boolean = false

    override fun onBindEditor(editor: ContextualEditor) {
        // no op
    }

    override fun onElementBound() {
        // Nothing is launched when the config, its shapePromotion or that uri is null.
        RealmCache.findFirst(EditorConfig::class.java)
                ?.shapePromotion
                ?.uri
                ?.let {
                    IntentLauncher.launch(context, IntentFactory.create(Uri.parse(it)))
                }
    }
}
