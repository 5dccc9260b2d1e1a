package com.by.butter.camera.entity.feed

import io.realm.RealmObject

/**
 * An ad-agent item of a feed.
 */
open class FeedAgent : RealmObject()
