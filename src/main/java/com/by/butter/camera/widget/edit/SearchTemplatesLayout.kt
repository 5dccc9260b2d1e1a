/*
 * Lists templates from a search that combines the externally set query with the keyword the base
 * list passes in; hideLoadingFooter finishes loading, empties the list and hides the whole layout.
 */
package com.by.butter.camera.widget.edit

import android.content.Context
import android.util.AttributeSet

import app.model.PagedResponse
import app.network.TemplateService

import com.by.butter.camera.entity.edit.Template

import io.reactivex.Single

class SearchTemplatesLayout(context: Context, attrs: AttributeSet?) : TemplatesListLayout(context, attrs) {

    var query: String? = null

    override fun fetchTemplates(keyword: String?): Single<PagedResponse<Template>> =
            TemplateService.searchTemplates(query, keyword)

    fun hideLoadingFooter() {
        loadingView.setFinished(true)
        clearTemplates()
        cancelLoading()
        visibility = GONE
    }

}
