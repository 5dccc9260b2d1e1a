package com.by.butter.camera.entity

/**
 * The assets of a template's "ding"; no caller reads its content yet.
 */
class DingAssets
