package com.by.butter.camera.util.intent

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.extra.IntentExtras
import com.by.butter.camera.activity.EditActivity
import com.by.butter.camera.entity.edit.Template
import com.by.butter.camera.gallery.GalleryActivity
import java.io.File

/**
 * Intents that start editing.
 */
object IntentUtil {

    /** The editor on the picture in file. */
    @JvmStatic
    fun getEditAction(context: Context, file: File?): Intent =
            Intent(context, EditActivity::class.java).apply {
                file?.let { data = Uri.fromFile(it) }
            }

    /**
     * The gallery, to pick the picture (pickImage) or video (pickVideo) that the template is
     * applied to in the editor; null without a template.
     */
    @JvmStatic
    fun getEditAction(context: Context, template: Template?, pickImage: Boolean, pickVideo: Boolean): Intent? {
        template ?: return null
        return Intent(context, GalleryActivity::class.java)
                .putExtra("pick_from_local", true)
                .putExtra("pick_image", pickImage)
                .putExtra("pick_video", pickVideo)
                .also { IntentExtras.putTemplate(it, "originp", template) }
    }
}
