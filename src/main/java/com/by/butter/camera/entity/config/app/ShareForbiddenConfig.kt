package com.by.butter.camera.entity.config.app

import io.realm.RealmObject

/**
 * Where sharing is not allowed, as the server configures it.
 */
open class ShareForbiddenConfig : RealmObject()
