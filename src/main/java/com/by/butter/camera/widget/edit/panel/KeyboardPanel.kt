/*
 * Handles a bound text or label element by opening a text input screen or by showing a snackbar,
 * and keeps no view state of its own. For a label whose brush matches no downloaded text brush
 * group, a snackbar offers the cached brush promotion link. Otherwise a text element's font is
 * resolved through PrivilegesManager. A font found locally opens InputActivity. A built-in font
 * entry offers a download. As a last resort, the font's details are fetched from FontApi and a
 * snackbar opens the font's uri. Failures of that fetch are silently dropped.
 */
package com.by.butter.camera.widget.edit.panel

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import com.by.butter.camera.ButterApplication
import com.by.butter.camera.R
import com.by.butter.camera.activity.InputActivity
import com.by.butter.camera.entity.config.app.EditorConfig
import com.by.butter.camera.entity.edit.element.LabelElement
import com.by.butter.camera.entity.edit.element.TextElement
import com.by.butter.camera.entity.privilege.Font
import com.google.android.material.snackbar.Snackbar
import app.brush.ui.EditorPanelView
import app.network.FontApi
import app.privilege.PrivilegesManager
import app.download.schema.DownloadManager
import app.download.schema.DownloadTask
import app.download.schema.FontSchema
import app.storage.realm.RealmCache
import app.util2.IntentFactory
import app.view.IntentLauncher
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.core.content.ContextCompat
import android.net.Uri
import app.network.ServiceFactory

class KeyboardPanel(context: Context, attrs: AttributeSet) : EditorPanelView(context, attrs) {

    /**
     * Returns false unconditionally, as the other action-only panels in this package do.
     */
    override fun isAvailable(): Boolean = false

    override fun onBindEditor(editor: ContextualEditor) {
        // Keyboard panel does not need editor instance
    }

    override fun onElementBound() {
        // Nothing happens until an element is bound.
        val element = element ?: return

        val downloadedTextBrushGroups = PrivilegesManager.getDownloadedTextBrushGroups()
        // match can only be true for a TextElement whose foreground brush equals the foreground of
        // some downloaded text brush group; for any other element type it stays false.
        val match = element is TextElement && downloadedTextBrushGroups.any {
            it.foreground == element.foregroundBrush
        }

        // A label without a matching brush stops here, so the font checks below never run for it.
        if (!match && element is LabelElement) {
            val snackBar = Snackbar.make(layout, resources.getString(R.string.no_color), Snackbar.LENGTH_LONG)
            snackBar.setAction(R.string.tap_to_get, BrushPromotionClickListener(snackBar))
            snackBar.setActionTextColor(ContextCompat.getColor(snackBar.context, R.color.yellow))
            snackBar.view.setBackgroundColor(ContextCompat.getColor(snackBar.context, R.color.snack_bar_background))
            snackBar.show()
            return
        }

        if (element is TextElement) {
            // Fonts are resolved in three steps: an available font opens the input screen, then a
            // built-in font matched by family name offers a download, and finally the font record
            // is fetched by id from the server.
            val font = PrivilegesManager.findFont(element.fontName)
            if (font != null) {
                val intent = Intent(context, InputActivity::class.java)
                // The font path and text are passed only when the current text differs from the
                // default hint, so a label still showing the hint passes neither extra.
                if (layout.currentText != context.getString(R.string.default_label_hint)) {
                    intent.putExtra("font", font.path)
                    intent.putExtra("text", layout.currentText)
                }
                intent.putExtra("previous_process_type", ButterApplication.getInstance().processType)
                context.startActivity(intent)
            } else {
                val fontInfo = PrivilegesManager.getBuiltinFonts().firstOrNull { it.fontFamilyName == element.fontName }
                if (fontInfo != null) {
                    showNoFontSnackbar(fontInfo.name.orEmpty(), FontDownloadAction(fontInfo.id))
                } else {
                    // The request runs on the io scheduler and the snackbar is built on the main
                    // thread; errors go to IGNORE_ERROR, so a failed fetch shows nothing.
                    ServiceFactory.createService(FontApi::class.java).getFont(element.fontId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<Font> { fetchedFont ->
                            showNoFontSnackbar(fetchedFont.name.orEmpty()) {
                                // Tapping opens the fetched font's uri as an intent.
                                IntentLauncher.launch(context, IntentFactory.create(Uri.parse(fetchedFont.uri)))
                            }
                        }, IgnoreErrorConsumer.IGNORE_ERROR)
                }
            }
        }
    }

    /**
     * Adapts a Kotlin lambda to the View.OnClickListener that Snackbar.setAction expects.
     */
    private class InvokeOnClickListener(private val action: () -> Unit) : View.OnClickListener {

        override fun onClick(v: View?) {
            action()
        }

    }

    /**
     * Does nothing with the error; the shared IGNORE_ERROR instance serves as the onError handler
     * for the font fetch.
     */
    private class IgnoreErrorConsumer<T> : Consumer<Throwable> {

        override fun accept(t: Throwable?) {
        }

        companion object {
            val IGNORE_ERROR = IgnoreErrorConsumer<Any>()
        }
    }

    /**
     * Snackbar action that enqueues a download task keyed by the font id, with a FontSchema built
     * from the same id.
     */
    private class FontDownloadAction(private val fontId: String?) : () -> Unit {

        override fun invoke() {
            DownloadManager.enqueue(DownloadTask(fontId!!, FontSchema(fontId)))
        }

    }

    /**
     * Formats the font name into the no_font message; callers pass an empty string when the name
     * is null.
     */
    private fun showNoFontSnackbar(name: String, action: () -> Unit) {
        val snackBar = Snackbar.make(layout, resources.getString(R.string.no_font, name), Snackbar.LENGTH_LONG)
        snackBar.setAction(R.string.tap_to_get, InvokeOnClickListener(action))
            .setActionTextColor(ContextCompat.getColor(context, R.color.yellow))
        snackBar.view.setBackgroundColor(ContextCompat.getColor(context, R.color.snack_bar_background))
        snackBar.show()
    }

    /**
     * Keeps the snackbar only to borrow its context when launching the promotion link.
     */
    private class BrushPromotionClickListener(private val snackBar: Snackbar) : View.OnClickListener {

        override fun onClick(v: View?) {
            // If the cached EditorConfig, its brush promotion or that promotion's uri is null, the
            // tap does nothing.
            RealmCache.findFirst(EditorConfig::class.java)
                ?.brushPromotion
                ?.uri
                ?.let {
                    IntentLauncher.launch(
                        snackBar.context,
                        IntentFactory.create(Uri.parse(it))
                    )
                }
        }
    }
}
