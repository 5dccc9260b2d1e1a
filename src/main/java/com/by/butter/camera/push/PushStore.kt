/*
 * Reads and writes one string under KEY_CLIENT_ID in the private "push" SharedPreferences file.
 */
package com.by.butter.camera.push

import android.content.Context
import com.by.butter.camera.ButterApplication

/**
 * Keeps the push client id the push SDK gave this device.
 */
object PushStore {
    private const val PREFERENCES = "push"
    private const val KEY_CLIENT_ID = "client_id"

    /**
     * Resolved on every access through the application instance, so that instance must exist
     * before any call.
     */
    private val preferences
        get() = ButterApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun getClientId(): String? = preferences.getString(KEY_CLIENT_ID, null)

    fun saveClientId(clientId: String?) {
        // SharedPreferences treats a null value as removing the key. apply writes asynchronously.
        preferences.edit().putString(KEY_CLIENT_ID, clientId).apply()
    }
}
