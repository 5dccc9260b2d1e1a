package com.by.butter.camera.entity.feed

import io.realm.RealmObject

/**
 * A link item of a feed.
 */
open class FeedLink : RealmObject()
