package com.by.butter.camera.entity.feed

import io.realm.RealmObject

/**
 * An interactive card item of a feed.
 */
open class FeedInteractiveCard : RealmObject()
