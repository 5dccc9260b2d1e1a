package com.by.butter.camera.entity.edit.element

/**
 * A text label of a template (type "label").
 */
open class LabelElement : TextElement()
