package com.by.butter.camera.entity

import io.realm.RealmObject

/**
 * The counts of unread messages shown on the home screen, kept in the cache realm.
 */
open class UnreadMessageCountEntity : RealmObject()
