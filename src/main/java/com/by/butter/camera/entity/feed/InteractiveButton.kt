package com.by.butter.camera.entity.feed

import io.realm.RealmObject

/**
 * A button of an interactive card.
 */
open class InteractiveButton : RealmObject()
