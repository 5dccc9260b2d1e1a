/*
 * Turns a backend config object into the Config subclass named by its "name" field, and writes a
 * config back as its own fields. deserialize copies the object, strips "name", picks the class
 * from the name and lets the Gson context read the rest into it. serialize writes no name.
 */
package com.by.butter.camera.entity.config

import com.by.butter.camera.entity.config.app.PromotionConfig
import com.by.butter.camera.entity.config.user.ArtworkConfig
import com.by.butter.camera.entity.config.user.IndividuationConfig
import com.by.butter.camera.entity.config.user.PushConfig
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Reads a config as the backend sends it, its fields beside its "name", into the class that
 * name stands for; writes a config (a PATCH body) as its own fields.
 */
object ConfigAdapter : JsonDeserializer<Config>, JsonSerializer<Config> {
    /**
     * A missing name, a non-string name or a name not listed here all give a bare Config.
     */
    private val types = mapOf(
            "push" to PushConfig::class.java,
            "artwork" to ArtworkConfig::class.java,
            "individuation" to IndividuationConfig::class.java,
            PromotionConfig.NAME to PromotionConfig::class.java)

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext): Config? {
        if (json == null || !json.isJsonObject) {
            return null
        }
        // The copy lets the next line remove "name" without changing the tree the caller passed
        // in.
        val fields = json.asJsonObject.deepCopy()
        val name = fields.remove("name")?.takeIf { it.isJsonPrimitive }?.asString
        // For example, {"name":"artwork","distributing":true} selects ArtworkConfig, which is then
        // read from {"distributing":true}.
        val kind = types[name] ?: return Config()
        return context.deserialize(fields, kind)
    }

    /**
     * A bare Config has no fields, so it is written as {}. Every other config is written through
     * its runtime class, with no name.
     */
    override fun serialize(src: Config, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement =
            if (src.javaClass == Config::class.java) JsonObject() else context.serialize(src, src.javaClass)
}
