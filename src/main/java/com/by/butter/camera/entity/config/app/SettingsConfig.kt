package com.by.butter.camera.entity.config.app

import io.realm.RealmObject

/**
 * The settings screen configuration the server sends.
 */
open class SettingsConfig : RealmObject()
