/*
 * Turns a brush description into a Brush by its first character: '#' gives a solid colour, '$' a
 * linear gradient, '@' a bitmap, and anything else or null gives InvalidBrush. Each parser strips
 * spaces before matching its regex. Any part that fails to match or convert yields InvalidBrush
 * rather than a partial brush. Gradient coordinates and stop positions are written in thousandths
 * and divided by 1000 here.
 */
package com.by.butter.camera.entity.edit.brush

import android.graphics.Color

/**
 * 画刷解析器
 */
object BrushParser {

  /**
   * 解析线性渐变色画刷的正则表达式，如果与此字符串不符合，则不认为是有效的线性渐变色画刷。
   */
  private val GRADIENT_PARSING_REGEX = Regex("")

  /**
   * 解析百分比色带的正则表达式
   */
  private val GRADIENT_STEP_REGEX = Regex("")

  private val BITMAP_PARSING_REGEX = Regex("")

  private fun parseBitmap(raw: String): Brush {
    return BITMAP_PARSING_REGEX.find(raw.replace(" ", ""))?.run {
      // Two capture groups are required: the fill mode, then the URI.
      if (groupValues.size != 3)
        return InvalidBrush
      val fillMode = groupValues[1]
      val uri = groupValues[2]
      BitmapBrush(uri, fillMode, raw)
    } ?: InvalidBrush
  }

  private fun parseGradient(raw: String): Brush {
    val matchResultGradient = GRADIENT_PARSING_REGEX.find(raw.replace(" ", "")) ?: return InvalidBrush

    if (matchResultGradient.groupValues.size != 3) return InvalidBrush

    // 解析终点
    val points = matchResultGradient.groupValues[2].split(",")
    if (points.size != 4) return InvalidBrush
    // Values are thousandths, so 500 becomes 0.5 and 0,0,1000,1000 runs from corner to corner.
    val scale = 1000.0
    // 起点X
    val x0 = points[0].toDoubleOrNull()?.div(scale) ?: return InvalidBrush
    // 起点Y
    val y0 = points[1].toDoubleOrNull()?.div(scale) ?: return InvalidBrush
    // 终点X
    val x1 = points[2].toDoubleOrNull()?.div(scale) ?: return InvalidBrush
    // 终点Y
    val y1 = points[3].toDoubleOrNull()?.div(scale) ?: return InvalidBrush

    // 解析色阶
    val steps = matchResultGradient.groupValues[1].let {
      // The returns inside map leave parseGradient itself, so one bad stop rejects the whole
      // brush.
      GRADIENT_STEP_REGEX.findAll(it).toList().map { matchResult ->
        if (matchResult.groupValues.size != 3) return InvalidBrush
        LinearGradientBrush.GradientStop(
          matchResult.groupValues[1].toColor() ?: return InvalidBrush,
          matchResult.groupValues[2].toDoubleOrNull()?.div(scale) ?: return InvalidBrush
        )
      }
    }
    return LinearGradientBrush(
      LinearGradientBrush.Point(x0, y0),
      LinearGradientBrush.Point(x1, y1),
      raw,
      *steps.toTypedArray()
    )
  }

  /**
   * 输入原始格式：#FF00FF
   */
  private fun parseSolid(raw: String): Brush {
    // A colour that cannot be parsed makes the whole brush invalid.
    return SolidColorBrush(raw.toColor() ?: return InvalidBrush, raw)
  }

  /**
   * 将字串转化为色值。
   *
   * @return 有时返回色值，无法转化时返回 null.
   */
  private fun String?.toColor(): Int? {
    this ?: return null
    return try {
      Color.parseColor(this)
    } catch (e: IllegalArgumentException) {
      null
    }
  }

  /**
   * 解析字符串画刷描述，得到画刷对象。
   *
   * @param raw 画刷描述
   * @return 画刷对象. 特别地，不可转化时，返回 [InvalidBrush].
   */
  fun get(raw: String?): Brush {
    raw ?: return InvalidBrush

    return when (raw.firstOrNull()) {
      '#' -> parseSolid(raw)
      '$' -> parseGradient(raw)
      '@' -> parseBitmap(raw)
      else -> InvalidBrush
    }
  }

  /**
   * 解析字符串画刷描述，得到画刷对象。
   *
   * @param raw 画刷描述
   * @return 画刷对象. 特别地，不可转化时，返回 null.
   */
  fun getOrNull(raw: String?): Brush? {
    val brush = get(raw)
    // Uses the returned brush's own equals against InvalidBrush.
    return if (brush == InvalidBrush) null else brush
  }

  /**
   * Checked by BitmapBrush, case-insensitively in getBitmap and literally in getBrushGroupId.
   */
  const val SCHEME_BUTTER_BRUSH = "butter-brush"

  /**
   * These are compared with a lower-cased fill mode, so they must stay lower-case to ever match.
   */
  const val FILL_MODE_FILL = "fill"
  const val FILL_MODE_TILE_NONE = "tile:none"
  const val FILL_MODE_TILE_X = "tile:x"
  const val FILL_MODE_TILE_Y = "tile:y"
  const val FILL_MODE_TILE_BOTH = "tile:both"
  const val FILL_MODE_UNIFORM_FILL = "uniform:fill"
}
