package com.by.butter.camera.entity.edit.element

import com.by.butter.camera.gson.Exclude
import com.google.gson.annotations.SerializedName

/**
 * A text label of a template, written in one of the app's fonts.
 */
open class TextElement : Element() {

    @SerializedName("type")
    override val type: String = TYPE_LABEL

    override val rawSize: Int = 1

    @SerializedName("fontId")
    var fontId: String? = null

    /** Set when the user edits the text, until the element is saved. */
    @Exclude
    var textChanged = false

    public override fun clone(): TextElement {
        return super.clone() as TextElement
    }
}
