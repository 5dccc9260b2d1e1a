package com.by.butter.camera.entity.feed

import io.realm.RealmObject

/**
 * An ad item of a feed.
 */
open class FeedAd : RealmObject()
