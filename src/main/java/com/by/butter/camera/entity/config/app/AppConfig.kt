package com.by.butter.camera.entity.config.app

import io.realm.RealmObject

/**
 * The app configuration the server sends for the current region.
 */
open class AppConfig : RealmObject()
