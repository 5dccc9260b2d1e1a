package com.by.butter.camera.entity.config.app

import io.realm.RealmObject

/**
 * The configuration of the intelligent template entry of the editor.
 */
open class IntelligentTemplate : RealmObject()
