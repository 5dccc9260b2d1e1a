package com.by.butter.camera.entity

/**
 * A feed item that carries a video the player can play.
 */
interface PlayableObject {
    val video: Video?
}
