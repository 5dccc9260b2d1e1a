package com.by.butter.camera.entity

import app.config.ApiConfig
import com.google.gson.Gson
import com.google.gson.JsonDeserializer
import java.lang.reflect.Type

/**
 * Makes the Gson adapter for one polymorphic model type: type is the type it is registered for,
 * create gives the adapter.
 */
abstract class JsonAdapterFactory {

    abstract val type: Type

    abstract fun create(): JsonDeserializer<*>

    companion object {
        /** The app's Gson, without the adapter: what an adapter falls back to. */
        @JvmField
        val GSON: Gson = ApiConfig.GsonHolder.gson
    }
}
