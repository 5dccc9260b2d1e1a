package com.by.butter.camera.entity.user

/**
 * Changes to the user's profile, as the backend takes them.
 */
class UserChangesPatch
