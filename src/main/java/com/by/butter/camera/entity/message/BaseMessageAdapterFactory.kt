/*
 * Gives Gson an adapter for MessageContent that chooses the concrete class from each JSON object's
 * "type" field: "system" gives SystemMessageContent and anything else gives UserMessageContent.
 * Serialization hands the object back to the context. Through the JsonAdapterFactory contract, the
 * type property names the target and create supplies the adapter object.
 */
package com.by.butter.camera.entity.message

import app.message.entity.MessageContent
import app.message.entity.SystemMessageContent
import app.message.entity.UserMessageContent
import com.by.butter.camera.entity.JsonAdapterFactory
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

object BaseMessageAdapterFactory : JsonAdapterFactory() {
    override val type: Type = MessageContent::class.java

    override fun create(): JsonDeserializer<MessageContent> {
        // The returned object implements both JsonDeserializer and JsonSerializer, although create
        // declares only the deserializer as its return type.
        return object : JsonDeserializer<MessageContent>, JsonSerializer<MessageContent> {
            // Picks the concrete message class from the "type" field
            override fun deserialize(
                    json: JsonElement?,
                    type: Type?,
                    c: JsonDeserializationContext
            ): MessageContent? {
                // A missing type field or a null json fails this comparison, so it falls through
                // to the user branch.
                return if (json?.asJsonObject?.get("type")?.asString == "system") {
                    c.deserialize(json, SystemMessageContent::class.java)
                } else {
                    c.deserialize(json, UserMessageContent::class.java)
                }
            }

            override fun serialize(
                    src: MessageContent?,
                    typeOfSrc: Type?,
                    context: JsonSerializationContext?
            ): JsonElement {
                // Throws if no context is passed.
                return context!!.serialize(src)
            }
        }
    }
}
