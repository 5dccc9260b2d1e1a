package com.by.butter.camera.entity.edit.brush

enum class BrushType {
  /**
   * 无效画刷
   */
  INVALID,
  /**
   * 纯色画刷
   */
  SOLID,
  /**
   * 线性渐变色画刷
   */
  GRADIENT,
  /**
   * 位图画刷
   */
  BITMAP,
}
