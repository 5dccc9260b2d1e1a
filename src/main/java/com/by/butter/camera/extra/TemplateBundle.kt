package com.by.butter.camera.extra

import android.os.Bundle
import app.config.ApiConfig
import com.by.butter.camera.entity.edit.Template

/** Keeps a template in a Bundle (a saved instance state) as its JSON. */
object TemplateBundle {

    @JvmStatic
    fun putTemplate(bundle: Bundle, key: String, template: Template) {
        bundle.putString(key, ApiConfig.GsonHolder.gson.toJson(template))
    }

    @JvmStatic
    fun getTemplate(bundle: Bundle, key: String): Template? =
            bundle.getString(key)?.let { ApiConfig.GsonHolder.gson.fromJson(it, Template::class.java) }
}
