package com.by.butter.camera.entity

/**
 * What the backend gives for uploading a picture of the user's.
 */
class MediaUploadToken
