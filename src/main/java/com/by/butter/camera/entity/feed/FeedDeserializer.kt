/*
 * Gson adapter for the abstract Feed: it looks the item's feedType up in a fixed table and has the
 * context read the same JSON as that subclass.
 */
package com.by.butter.camera.entity.feed

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** Reads a feed item into the class its feedType names; an unknown type gives null. */
object FeedDeserializer : JsonDeserializer<Feed> {
    /**
     * Keys match case-sensitively; image, video and livephoto all become FeedImage, whose kept
     * feedType still tells them apart.
     */
    private val TYPES = mapOf(
            "image" to FeedImage::class.java,
            "video" to FeedImage::class.java,
            "livephoto" to FeedImage::class.java,
            "article" to FeedArticle::class.java,
            "advertisement" to FeedAd::class.java,
            "upload" to FeedUpload::class.java,
            "recommendedUser" to FeedUserRecommendation::class.java,
            "link" to FeedLink::class.java,
            "interactiveCard" to FeedInteractiveCard::class.java,
            "banner" to FeedBanner::class.java,
            "buttons" to FeedButtons::class.java,
            "miniBanner" to FeedMiniBanner::class.java
    )

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Feed? {
        // asJsonObject throws unless the element is an object; an absent, JSON-null, array or
        // object feedType leaves type null, so the lookup below misses.
        val type = json.asJsonObject.get("feedType")?.takeIf { it.isJsonPrimitive }?.asString
        return TYPES[type]?.let { context.deserialize<Feed>(json, it) }
    }
}
