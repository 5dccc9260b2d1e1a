package com.by.butter.camera.entity.config.app

import io.realm.RealmObject

/**
 * An extra setting the server adds to the settings screen.
 */
open class AdditionalSetting : RealmObject()
