package com.by.butter.camera.entity

/**
 * The templates recommended for a previewed picture; no caller reads its content yet.
 */
class IntelligentTemplateBatch
