package com.by.butter.camera.util.intent

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.extra.IntentExtras
import com.by.butter.camera.entity.edit.Template
import java.io.File

/**
 * Intents that start editing. The editor and the gallery are named by their class names: both
 * come into the build with the creation path.
 */
object IntentUtil {

    private const val EDIT_ACTIVITY = "com.by.butter.camera.activity.EditActivity"
    private const val GALLERY_ACTIVITY = "com.by.butter.camera.gallery.GalleryActivity"

    /** The editor on the picture in file. */
    @JvmStatic
    fun getEditAction(context: Context, file: File?): Intent =
            Intent().setClassName(context, EDIT_ACTIVITY).apply {
                file?.let { data = Uri.fromFile(it) }
            }

    /**
     * The gallery, to pick the picture (pickImage) or video (pickVideo) that the template is
     * applied to in the editor; null without a template.
     */
    @JvmStatic
    fun getEditAction(context: Context, template: Template?, pickImage: Boolean, pickVideo: Boolean): Intent? {
        template ?: return null
        return Intent().setClassName(context, GALLERY_ACTIVITY)
                .putExtra("pick_from_local", true)
                .putExtra("pick_image", pickImage)
                .putExtra("pick_video", pickVideo)
                .also { IntentExtras.putTemplate(it, "originp", template) }
    }
}
