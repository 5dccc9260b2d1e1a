package com.by.butter.camera.entity.feed

import io.realm.RealmObject

/**
 * A banner item of a feed.
 */
open class FeedBanner : RealmObject()
