package com.by.butter.camera.entity

import app.download.schema.BrushGroupSchema
import app.download.schema.BuiltinFilterSchema
import app.download.schema.DownloadSchema
import app.download.schema.FontSchema
import app.download.schema.MaterialSchema
import app.download.schema.TemplateSchema
import app.download.schema.ThemeSchema
import app.storage.realm.RealmPersistence
import com.by.butter.camera.entity.privilege.BrushGroup
import com.by.butter.camera.entity.privilege.Filter
import com.by.butter.camera.entity.privilege.Font
import com.google.gson.annotations.SerializedName

/**
 * One product the shop names for download (in a store page's link or an order): its id and its
 * kind, the downloadable type ("font", "brush", "filter", "material", "theme", "template").
 */
class ProductItemSchema(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("type")
        val type: String? = null
) {

    /**
     * The schema that downloads the product; null when the device has it already, or when its id
     * or kind is unknown.
     */
    fun createDownloadSchema(): DownloadSchema? {
        val id = id ?: return null
        return when (type) {
            TYPE_FONT -> if (hasFont(id)) null else FontSchema(id)
            TYPE_BRUSH -> if (hasBrushGroup(id)) null else BrushGroupSchema(id)
            TYPE_FILTER -> if (hasFilter(id)) null else BuiltinFilterSchema(id)
            TYPE_MATERIAL -> MaterialSchema(id)
            TYPE_THEME -> ThemeSchema(id)
            TYPE_TEMPLATE -> TemplateSchema(id)
            else -> null
        }
    }

    private fun hasFont(id: String): Boolean = RealmPersistence.openRealm().use { realm ->
        realm.where(Font::class.java)
                .equalTo("id", id)
                .equalTo("unabridged", true)
                .isNotNull("path")
                .isNotEmpty("path")
                .findFirst() != null
    }

    private fun hasBrushGroup(id: String): Boolean = RealmPersistence.openRealm().use { realm ->
        realm.where(BrushGroup::class.java).equalTo("id", id).equalTo("downloaded", true).findFirst() != null
    }

    private fun hasFilter(id: String): Boolean = RealmPersistence.openRealm().use { realm ->
        realm.where(Filter::class.java).equalTo("id", id).isNotNull("path").isNotEmpty("path").findFirst() != null
    }

    override fun toString(): String = "$type:$id"

    companion object {
        const val TYPE_FONT = "font"
        const val TYPE_BRUSH = "brush"
        const val TYPE_FILTER = "filter"
        const val TYPE_MATERIAL = "material"
        const val TYPE_THEME = "theme"
        const val TYPE_TEMPLATE = "template"

        /** The filter as the one product to download. */
        @JvmStatic
        fun createList(filter: Filter): List<ProductItemSchema> = listOf(ProductItemSchema(filter.id, TYPE_FILTER))
    }
}
