package com.by.butter.camera.entity

/**
 * What the user did, as the behavior endpoints take it: names and values.
 */
class UserBehavior : HashMap<String, String>()
