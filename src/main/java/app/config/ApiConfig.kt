package app.config

import com.by.butter.camera.gson.Exclude
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.by.butter.camera.entity.feed.Feed
import com.by.butter.camera.entity.feed.FeedDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Where the app's backend is and how its JSON is read.
 */
object ApiConfig {

    /**
     * The system property that points the app at another backend (a test's, say); without it the
     * address the code gives is used.
     */
    const val BASE_URL_PROPERTY = "butter.api.base-url"

    @JvmStatic
    fun baseUrl(defaultUrl: String): String = System.getProperty(BASE_URL_PROPERTY) ?: defaultUrl

    object GsonHolder {
        /** Skips the fields marked @Exclude: they hold local state the backend doesn't send. */
        @JvmStatic
        val gson: Gson = GsonBuilder()
                .setExclusionStrategies(object : ExclusionStrategy {
                    override fun shouldSkipField(field: FieldAttributes) = field.getAnnotation(Exclude::class.java) != null

                    override fun shouldSkipClass(clazz: Class<*>) = false
                })
                .registerTypeAdapter(Feed::class.java, FeedDeserializer)
                .create()
    }
}
