package com.by.butter.camera.entity.config.user

import com.by.butter.camera.entity.config.Config

/**
 * The user's push settings (config "push"): whether each kind of notification, named by its
 * preference key, is sent.
 */
class PushConfig : Config(), MutableMap<String, Boolean> by LinkedHashMap()
