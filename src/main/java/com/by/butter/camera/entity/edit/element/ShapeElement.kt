package com.by.butter.camera.entity.edit.element

import com.google.gson.annotations.SerializedName

/**
 * A shape of a template, drawn from one of the shop's shapes.
 */
open class ShapeElement : Element() {

    @SerializedName("type")
    override val type: String = TYPE_SHAPE

    override val rawSize: Int = 1

    @SerializedName("shapeName")
    var shapeName: String? = null

    public override fun clone(): ShapeElement {
        return super.clone() as ShapeElement
    }
}
