package com.by.butter.camera.entity

/**
 * Makes the user follow another user.
 */
class FollowingReq
