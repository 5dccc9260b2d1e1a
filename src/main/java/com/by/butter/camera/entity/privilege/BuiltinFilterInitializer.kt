/*
 * Loads the built-in LUT filters from a raw JSON array resource into Realm, building one Filter
 * per entry, flagged builtin, and saving them all in one copyToRealmOrUpdate call.
 */
package com.by.butter.camera.entity.privilege

import f.d.a.a.q0.cache.FileDeleter
import com.by.butter.camera.ButterApplication
import com.by.butter.camera.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation
import io.realm.Realm
import java.util.LinkedList

@NBSInstrumented
object BuiltinFilterInitializer {

    fun initializeBuiltinFilters(realm: Realm) {
        val context = ButterApplication.getInstance()
        val filters: MutableList<Filter> = LinkedList()
        val content: String = FileDeleter.readStream(context.resources.openRawResource(R.raw.built_in_lut_filters))
        val array = NBSJSONArrayInstrumentation.init(content)
        for (i in 0 until array.length()) {
            // A missing key makes getInt or getString throw, so one bad entry stops the whole load
            // before anything is saved.
            val item = array.getJSONObject(i)
            val filter = Filter().apply {
                id = item.getInt("filter_id").toString()
                name = item.getString("name")
                codeName = item.getString("code_name")
                path = item.getString("path")
                defaultStrength = item.getInt("default_strength")
                sortIndex = item.getInt("sort_index")
                // Only a visibility of exactly 1 makes the filter visible; any other value hides
                // it.
                visible = item.getInt("visibility") == 1
                builtin = true
            }
            filters.add(filter)
        }
        // Realm only accepts this inside a write transaction, which the caller must already have
        // open.
        realm.copyToRealmOrUpdate(filters)
    }
}
