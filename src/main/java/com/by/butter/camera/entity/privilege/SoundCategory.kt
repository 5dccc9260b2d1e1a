package com.by.butter.camera.entity.privilege

import io.realm.RealmObject

/**
 * A category of the editor sounds.
 */
open class SoundCategory : RealmObject()
