package com.by.butter.camera.entity.config.app

import io.realm.RealmObject

/**
 * The launcher icons the user may choose from.
 */
open class IconMuseum : RealmObject()
