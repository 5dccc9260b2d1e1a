package com.by.butter.camera.entity.edit

import com.by.butter.camera.entity.Ratio

/**
 * What the camera adds to the template it shoots for: the frame ratio, the filter chosen when the
 * picture was taken and the makeup strengths (fractions). build gives the template the editor is
 * handed with the picture.
 */
class AdditionalTemplateBuilder private constructor(private val source: Template?) {

    var currentRatio: Ratio = Ratio.RATIO_3X4

    var selectedFilter: ButterFilterSchema? = source?.butterFilterSchema

    var shrinkFace = 0f
    var shrinkJaw = 0f
    var enlargeEye = 0f
    var smooth = 0f
    var whiten = 0f
    var redden = 0f

    fun clearFilter() {
        selectedFilter = null
    }

    fun isBeautificationEnabled(): Boolean =
        shrinkFace > 0f || shrinkJaw > 0f || enlargeEye > 0f || smooth > 0f || whiten > 0f || redden > 0f

    /** Null when there is nothing to add: no template and no filter. */
    fun build(): Template? {
        if (source == null && selectedFilter == null) {
            return null
        }
        return Template().also {
            it.id = source?.id
            it.elements = source?.elements.orEmpty()
            it.background = source?.background
            it.butterFilterSchema = selectedFilter
        }
    }

    companion object {
        @JvmStatic
        fun from(template: Template?): AdditionalTemplateBuilder = AdditionalTemplateBuilder(template)
    }
}
