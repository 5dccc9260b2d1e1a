package com.by.butter.camera.feed.action

/** Whether the feed items' visibility actions are held back; nothing holds them back yet. */
object FeedActionGate {
    @Volatile
    private var blocked = false

    @JvmStatic
    fun isBlocked(): Boolean = blocked
}
