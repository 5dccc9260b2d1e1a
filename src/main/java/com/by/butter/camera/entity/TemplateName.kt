package com.by.butter.camera.entity

import com.google.gson.annotations.SerializedName

/**
 * The name of a category of the editor's templates.
 */
class TemplateName {
    /** What the category's tab shows. */
    @SerializedName("name")
    var name: String? = null

    /** The category's id, asked for in the dingable-templates path. */
    @SerializedName("value")
    var value: String? = null
}
