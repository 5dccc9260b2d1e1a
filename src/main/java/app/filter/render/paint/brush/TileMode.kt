package app.filter.render.paint.brush

/**
 * How the renderer fills an area with a bitmap brush.
 */
enum class TileMode {
    FILL,
    TILE_NONE,
    TILE_X,
    TILE_Y,
    TILE_BOTH,
    CENTER_CROP
}
