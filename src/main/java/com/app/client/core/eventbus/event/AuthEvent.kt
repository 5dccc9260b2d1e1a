package com.app.client.core.eventbus.event

/**
 * Posted when a WeChat authorization comes back: whether it succeeded and, if so, the code to
 * sign in or bind with.
 */
class AuthEvent(@JvmField val success: Boolean, @JvmField val token: String?)
