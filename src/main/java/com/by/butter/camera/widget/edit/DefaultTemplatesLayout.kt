/*
 * Fetches the paged template list for the given paging key from EditorApi's getDingableTemplate,
 * passing id, which defaults to the current user id.
 */
package com.by.butter.camera.widget.edit

import android.content.Context
import android.util.AttributeSet
import app.model.PagedResponse
import app.network.EditorApi
import com.by.butter.camera.entity.edit.Template
import app.model.AccountManager
import io.reactivex.Single

class DefaultTemplatesLayout(context: Context, attrs: AttributeSet?) : TemplatesListLayout(context, attrs) {

    /**
     * The renamed getter avoids a clash with View.getId().
     */
    @get:JvmName("getTemplatesId")
    var id: String? = AccountManager.getUserId()

    override fun fetchTemplates(key: String?): Single<PagedResponse<Template>> {
        return EditorApi.INSTANCE.getDingableTemplate(id, key)
    }
}
