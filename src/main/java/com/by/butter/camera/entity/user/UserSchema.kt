package com.by.butter.camera.entity.user

/**
 * A user as lists of users show them.
 */
class UserSchema
