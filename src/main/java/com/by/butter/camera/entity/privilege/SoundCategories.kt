package com.by.butter.camera.entity.privilege

import io.realm.RealmObject

/**
 * The sound categories of the editor, kept together in the cache realm.
 */
open class SoundCategories : RealmObject()
