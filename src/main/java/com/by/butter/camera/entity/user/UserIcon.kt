package com.by.butter.camera.entity.user

import io.realm.RealmObject

/**
 * An icon shown beside a user name.
 */
open class UserIcon : RealmObject()
