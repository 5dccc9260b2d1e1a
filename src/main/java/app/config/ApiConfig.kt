package app.config

import com.by.butter.camera.gson.Exclude
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.by.butter.camera.entity.feed.Feed
import com.by.butter.camera.entity.feed.FeedDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import app.message.entity.MessageContent
import com.by.butter.camera.entity.message.BaseMessageAdapterFactory
import com.by.butter.camera.entity.edit.element.Element
import com.by.butter.camera.entity.edit.element.ElementAdapterFactory
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import com.by.butter.camera.entity.config.Config
import com.by.butter.camera.entity.config.ConfigAdapter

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
                // Reached on first use: the factory's base class reads this gson when it loads.
                .registerTypeAdapter(MessageContent::class.java, JsonDeserializer { json, type, context ->
                    BaseMessageAdapterFactory.create().deserialize(json, type, context)
                })
                .registerTypeAdapter(Element::class.java, object : JsonDeserializer<Element>, JsonSerializer<Element> {
                    // Made on first use, like the message adapter above.
                    private val adapter by lazy { ElementAdapterFactory.create() }

                    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext) =
                            adapter.deserialize(json, type, context)

                    override fun serialize(src: Element, type: Type?, context: JsonSerializationContext) =
                            (adapter as JsonSerializer<Element>).serialize(src, type, context)
                })
                .registerTypeAdapter(Config::class.java, ConfigAdapter)
                .create()
    }
}
