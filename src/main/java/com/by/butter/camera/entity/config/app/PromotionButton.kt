package com.by.butter.camera.entity.config.app

import io.realm.RealmObject

/**
 * A promotion button the server places in the app.
 */
open class PromotionButton : RealmObject()
