package com.by.butter.camera.entity

/**
 * Something the user can like, favourite and comment on, with its counts.
 */
interface Interactable {
    val likedCount: Int
    val favoritedCount: Int
    val commentCount: Int
}
