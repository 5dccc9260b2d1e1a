/*
 * A gradient brush between two points, with colour stops placed at fractions along that line. It
 * gives the stops as parallel colour and position arrays plus end points, and also as
 * GradientElement points in thousandths for the filter renderer. Its string form, built from the
 * stops and points, drives equality and hashing in Brush.
 */
package com.by.butter.camera.entity.edit.brush

import app.core.base.common.color.ColorFormatter
import app.filter.render.paint.brush.GradientElement
import kotlin.math.roundToInt

class LinearGradientBrush(
  val point1: Point,
  val point2: Point,
  raw: String?,
  vararg gradientStop: GradientStop
) : Brush(BrushType.GRADIENT, raw) {

  val gradientStops = gradientStop

  /**
   * 返回一个颜色列表表示画刷中的各个颜色
   */
  fun getColors() = gradientStops.map(GradientStop::color).toIntArray()

  fun getFilterGradientElements(): List<GradientElement> {
    return gradientStops.map {
      val scale = 1000
      GradientElement(
        ((point1.x + (point2.x - point1.x) * it.position) * scale).toInt(),
        ((point1.y + (point2.y - point1.y) * it.position) * scale).toInt(),
        it.color
      )
    }
  }

  /**
   * 返回给定的点列表之间颜色的渐变顺序。
   */
  fun getPositions() = gradientStops.map { it.position.toFloat() } .toFloatArray()

  /**
   * 返回渐变起点与终点的坐标。
   */
  fun getEndPoints() = floatArrayOf(
    point1.x.toFloat(), point1.y.toFloat(),
    point2.x.toFloat(), point2.y.toFloat()
  )

  override fun toString(): String {
    return buildString {
      append(gradientStops.contentToString())
      append("}:{")
      append(point1)
      append(", ")
      append(point2)
      append("}")
    }
  }

  class Point(val x: Double, val y: Double) {
    override fun toString(): String {
      val scale = 1000
      return "${(x * scale).roundToInt()}, ${(y * scale).roundToInt()}"
    }
  }

  class GradientStop(val color: Int, val position: Double) {
    override fun toString(): String {
      val scale = 1000
      return "${ColorFormatter.format(color)}:${(position * scale).roundToInt()}"
    }
  }
}
