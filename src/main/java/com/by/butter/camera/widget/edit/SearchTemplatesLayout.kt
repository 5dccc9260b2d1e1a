package com.by.butter.camera.widget.edit

import android.content.Context
import android.util.AttributeSet

import app.network.api.TemplateApi
import app.network.model.PagedResponse

import com.by.butter.camera.entity.edit.Template

import j.a.k0

class SearchTemplatesLayout(context: Context, attrs: AttributeSet?) : TemplatesListLayout(context, attrs) {

    var query: String? = null

    /**
     * The query field is sent together with the keyword. A null query is passed unchanged.
     */
    override fun fetchTemplates(keyword: String?): k0<PagedResponse<Template?>?> =
            TemplateApi.searchTemplates(query, keyword)

    fun hideLoadingFooter() {
        // The footer is marked finished and the list cleared before loading is cancelled and the
        // layout hidden.
        getLoadingView().isFinished = true
        clearTemplates()
        cancelLoading()
        visibility = GONE
    }

}
