/*
 * A single-colour brush whose equality is fuzzy, so close colours count as the same brush.
 */
package com.by.butter.camera.entity.edit.brush

import android.graphics.Color
import app.core.base.common.color.ColorFormatter
import kotlin.math.abs

class SolidColorBrush(val color: Int, raw: String?) : Brush(BrushType.SOLID, raw) {

  companion object {
    const val TOLERANCE = 3

    /**
     * 模糊比较两个纯色画刷。
     *
     * 注意，该比较不对 Alpha 通道进行比较。
     */
    fun fuzzyCompare(b0: SolidColorBrush?, b1: SolidColorBrush?): Boolean {
      return when {
        b0 == null && b1 == null -> true
        b0 == null || b1 == null -> false
        else -> {
          val c0 = b0.color
          val c1= b1.color
          // Each RGB channel must differ by less than TOLERANCE: channels 2 apart are equal, 3
          // apart are not.
          return if (
            abs(Color.red(c0) - Color.red(c1)) >= TOLERANCE ||
            abs(Color.green(c0) - Color.green(c1)) >= TOLERANCE ||
            abs(Color.blue(c0) - Color.blue(c1)) >= TOLERANCE
          ) {
            false
          } else true
        }
      }
    }

    /**
     * The shared white brush has an empty raw description.
     */
    val WHITE = SolidColorBrush(Color.WHITE, "")
  }

  override fun equals(other: Any?): Boolean {
    return when {
      // Solid brushes compare fuzzily with each other, while other kinds fall back to string
      // comparison.
      other == null -> fuzzyCompare(this, null)
      other is SolidColorBrush -> fuzzyCompare(this, other)
      else -> super.equals(other)
    }
  }

  /** One value for every solid brush, as brushes within the tolerance are equal. */
  override fun hashCode(): Int {
    return type.hashCode()
  }

  override fun toString(): String {
    return ColorFormatter.format(color)
  }
}
