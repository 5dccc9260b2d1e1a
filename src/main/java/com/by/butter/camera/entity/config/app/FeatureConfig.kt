package com.by.butter.camera.entity.config.app

import io.realm.RealmObject

/**
 * Which features the server turns on for this client.
 */
open class FeatureConfig : RealmObject()
