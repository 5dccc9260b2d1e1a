package app.filter.render.paint.brush

/**
 * One stop of a gradient as the renderer takes it: a point, in thousandths of the area, and its
 * colour.
 */
data class GradientElement(val x: Int, val y: Int, val color: Int)
