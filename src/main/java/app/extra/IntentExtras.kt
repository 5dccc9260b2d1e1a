/*
 * Writes a FeedImage or Template into an Intent as JSON with the app's shared Gson, and parses it
 * back into a new object.
 */
package app.extra

import android.content.Intent
import app.config.ApiConfig
import com.by.butter.camera.entity.edit.Template
import com.by.butter.camera.entity.feed.FeedImage

/** Carries models in an Intent's extras as their JSON. */
object IntentExtras {

    /**
     * A missing extra gives null, not an empty model.
     */
    fun getFeedImage(intent: Intent, key: String): FeedImage? =
            intent.getStringExtra(key)?.let { ApiConfig.GsonHolder.gson.fromJson(it, FeedImage::class.java) }

    /**
     * A null image stores a null string under key, which the getter reads back as null.
     */
    fun putFeedImage(intent: Intent, key: String?, image: FeedImage?) {
        intent.putExtra(key, image?.let { ApiConfig.GsonHolder.gson.toJson(it) })
    }

    fun getTemplate(intent: Intent, key: String): Template? =
            intent.getStringExtra(key)?.let { ApiConfig.GsonHolder.gson.fromJson(it, Template::class.java) }

    fun putTemplate(intent: Intent, key: String?, template: Template?) {
        intent.putExtra(key, template?.let { ApiConfig.GsonHolder.gson.toJson(it) })
    }
}
