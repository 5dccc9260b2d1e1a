package com.by.butter.camera.entity.feed

import io.realm.RealmObject

/**
 * A recommended-users item of a feed.
 */
open class FeedUserRecommendation : RealmObject()
