package com.by.butter.camera.entity.config.app

import io.realm.RealmObject

/**
 * The editor configuration the server sends.
 */
open class EditorConfig : RealmObject()
