/*
 * Writes one info line for each applied filter under the caller's tag, giving its id, name, type,
 * strength and path.
 */
package ext.camera.app.core.log

import app.common.PasteurLog
import com.by.butter.camera.entity.privilege.Filter

/**
 * Logs which filter a screen applies.
 */
object FilterLogger {
    @JvmStatic
    fun log(tag: String, filter: Filter) {
        PasteurLog.info(tag, "apply filter ${filter.id} (${filter.name}), type ${filter.type}, strength ${filter.strength}, path ${filter.path}")
    }
}
