package com.by.butter.camera.entity.edit.brush

/**
 * What BrushParser gives for a description it can't turn into a brush.
 */
object InvalidBrush : Brush(BrushType.INVALID, null) {
    override fun toString() = "InvalidBrush"
}
