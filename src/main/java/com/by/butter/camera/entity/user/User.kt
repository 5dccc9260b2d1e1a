package com.by.butter.camera.entity.user

import io.realm.RealmObject

/**
 * A user of the app.
 */
open class User : RealmObject()
