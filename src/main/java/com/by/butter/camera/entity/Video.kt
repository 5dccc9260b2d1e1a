package com.by.butter.camera.entity

import io.realm.RealmObject

/**
 * A video of the feed, kept in the cache realm.
 */
open class Video : RealmObject()
