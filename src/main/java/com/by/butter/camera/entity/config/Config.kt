package com.by.butter.camera.entity.config

/**
 * A named setting the backend keeps for the app or the user.
 */
open class Config
