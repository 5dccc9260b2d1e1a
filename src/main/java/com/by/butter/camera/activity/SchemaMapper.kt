/*
 * Each apply builds download schemas from the item list given at construction, leaving out items
 * whose createDownloadSchema returns null.
 */
package com.by.butter.camera.activity

import app.download.schema.DownloadSchema
import com.by.butter.camera.entity.ProductItemSchema
import com.by.butter.camera.entity.privilege.Privileges
import io.reactivex.functions.Function

class SchemaMapper(private val list: List<ProductItemSchema>) : Function<@JvmWildcard Privileges, List<DownloadSchema>> {
    override fun apply(privileges: Privileges): List<DownloadSchema> {
        return list.mapNotNull {
            it.createDownloadSchema()
        }
    }
}
