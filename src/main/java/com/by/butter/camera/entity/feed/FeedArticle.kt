package com.by.butter.camera.entity.feed

import io.realm.RealmObject

/**
 * An article item of a feed.
 */
open class FeedArticle : RealmObject()
