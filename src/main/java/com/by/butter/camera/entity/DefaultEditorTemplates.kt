package com.by.butter.camera.entity

import io.realm.RealmObject

/**
 * The editor templates offered before the user picks one, kept in the cache realm.
 */
open class DefaultEditorTemplates : RealmObject()
