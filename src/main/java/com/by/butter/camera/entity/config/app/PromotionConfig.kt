package com.by.butter.camera.entity.config.app

import io.realm.RealmObject

/**
 * A promotion the server configures.
 */
open class PromotionConfig : RealmObject()
