package com.by.butter.camera.entity

/**
 * Adds a picture to the user's favorites.
 */
class FavoriteReq
