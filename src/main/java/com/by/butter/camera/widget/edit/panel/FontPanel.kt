/*
 * Runs the font picker panel. A presenter receives every font along with the subset that is
 * available, and a task download manager tracks font downloads by id. The lists reload on window
 * attach and on each privileges update. Downloads are queued as font schema tasks, and a picked
 * font is applied to the layout's typeface. The download manager is unregistered when the panel
 * detaches.
 */
package com.by.butter.camera.widget.edit.panel

import android.content.Context
import android.util.AttributeSet
import app.brush.ui.FontPanelPresenter
import app.brush.ui.PrivilegedPanel
import app.download.schema.DownloadManager
import app.download.schema.DownloadTask
import app.download.schema.FontSchema
import app.download.task.TaskDownloadManager
import app.privilege.PrivilegesManager
import app.common.toast.ToastUtils
import com.by.butter.camera.R
import com.by.butter.camera.entity.edit.element.Element
import com.by.butter.camera.entity.privilege.Font

internal class FontPanel(context: Context, attrs: AttributeSet) : PrivilegedPanel(context, attrs) {
    companion object {
        const val TAG = "FontPanel"
    }

    private val presenter = FontPanelPresenter(this)

    private val downloadManager: TaskDownloadManager = TaskDownloadManager("font", presenter)

    private fun loadFonts() {
        val allFontList = PrivilegesManager.getAllFonts()
        val readyFontList = PrivilegesManager.getAvailableFonts()
        presenter.updateFonts(allFontList, readyFontList)
    }

    fun downloadFont(font: Font) {
        // A font without an id is ignored.
        val id = font.id ?: return
        // If this id is already downloading, the method only shows a toast, so repeated taps queue
        // a single task.
        if (downloadManager.isDownloading(id)) {
            ToastUtils.show(context.getString(R.string.font_download_status_redundant, font.name))
            return
        }

        // The id is marked as downloading before the task is enqueued, so a second tap in between
        // hits the redundant check.
        downloadManager.startDownload(id)
        ToastUtils.show(context.getString(R.string.font_download_status_downloading, font.name))

        DownloadManager.enqueue(DownloadTask(id, FontSchema(id)))
    }

    fun applyFont(font: Font) {
        // The font is applied only when there is a layout and the font path is non-empty.
        val layout = layout ?: return
        val path = font.path
        if (path.isNullOrEmpty()) return
        // The typeface is set by family name; the path only decides whether the font is applied at
        // all.
        layout.setTypeface(font.fontFamilyName)
        layout.invalidate()
    }

    override fun onPrivilegesUpdated() {
        loadFonts()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        downloadManager.register()

        loadFonts()
    }

    override fun onDetachedFromWindow() {
        downloadManager.unregister()
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        downloadManager.register()
    }

    fun setEditorFlag(enable: Boolean) {
        // Does nothing unless the behavior's content view is a ContextualEditor.
        val editor = behavior?.contentView() as? ContextualEditor ?: return
        editor.setFontBold(enable)
    }

    fun setEditorText(text: String?) {
        val editor = behavior?.contentView() as? ContextualEditor ?: return
        editor.setFontName(text)
    }

    override fun onBindEditor(editor: ContextualEditor) {
        val layout = layout ?: return
        // The presenter's selected family is synced from the layout's font name only when the
        // chosen element is a label.
        if (Element.isLabel(layout.chosenElement)) {
            val fontName = layout.fontName
            presenter.selectFontFamily(fontName)
        }
    }
}
