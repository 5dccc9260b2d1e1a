package com.by.butter.camera.entity.feed

/**
 * An item of a feed as the backend serves it.
 */
class Feed
