package com.by.butter.camera.entity.upload

/**
 * The backend's answer to a previewed picture; no caller reads its content yet.
 */
class PreviewResponse
