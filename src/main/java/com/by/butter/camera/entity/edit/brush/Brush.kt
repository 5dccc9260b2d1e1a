/*
 * Base type for all brushes, carrying the brush kind and the raw description it was parsed from.
 */
package com.by.butter.camera.entity.edit.brush

import app.privilege.PrivilegesManager
import com.by.butter.camera.entity.privilege.BrushGroup

abstract class Brush(val type: BrushType, val raw: String?) {

    companion object {
        const val USAGE_LEVEL_NONE = 0
        const val USAGE_LEVEL_TRIAL = 1
        const val USAGE_LEVEL_UNLIMITED = 2
    }

    /**
     * Hashing and equality both go through toString, so each subclass decides identity by how it
     * prints itself.
     */
    override fun hashCode(): Int {
        return toString().hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return toString() == other.toString()
    }

    /**
     * 根据包含此画刷的画刷组的下载与权限状态，返回此画刷的可用级别。
     */
    fun getUsageLevel() :Int{
        val downloadedBrushGroup = PrivilegesManager.getDownloadedBrushGroups().firstOrNull { it.foregroundBrushString == raw && it.downloaded }
        val brushGroups = PrivilegesManager.getAllBrushGroups()
        val unDownloadedBrushGroups = brushGroups.filter { it.foregroundBrushString == raw && it.downloaded && !it.isAccessible() }
        val groups = unDownloadedBrushGroups + downloadedBrushGroup
        // Unlimited is checked first, so an accessible group wins over a trial one; the safe calls
        // let the null from firstOrNull pass.
        return when {
            groups.any { it?.isAccessible() == true } -> USAGE_LEVEL_UNLIMITED
            groups.any { it?.isTrial() == true } -> USAGE_LEVEL_TRIAL
            else -> USAGE_LEVEL_NONE
        }
    }
}
