package com.by.butter.camera.entity.feed

import io.realm.RealmObject

/**
 * A small banner item of a feed.
 */
open class FeedMiniBanner : RealmObject()
