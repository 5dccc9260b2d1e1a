package app.edit.ding

import com.by.butter.camera.entity.edit.Template

/**
 * The editor's side of a ding: what the editor holds, written into a template. EditSession saves
 * the result as the last edited template.
 */
interface EditDingHelper {

    /**
     * The editor's current settings written into template (a new template when null); EditSession
     * passes true when it saves the session.
     */
    fun applyTemplateSettings(template: Template?, all: Boolean): Template?
}
