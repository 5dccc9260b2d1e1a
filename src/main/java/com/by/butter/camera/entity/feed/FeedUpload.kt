package com.by.butter.camera.entity.feed

import io.realm.RealmObject

/**
 * An upload in progress shown in a feed.
 */
open class FeedUpload : RealmObject()
