package com.by.butter.camera.entity.config.app

import io.realm.RealmObject

/**
 * A tip the editor shows, as the server configures it.
 */
open class EditorTip : RealmObject()
