package com.by.butter.camera.entity.feed

import io.realm.RealmObject

/**
 * A row of buttons in a feed.
 */
open class FeedButtons : RealmObject()
