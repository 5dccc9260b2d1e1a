/*
 * Gives Gson a combined serializer and deserializer for the abstract Element type, dispatching on
 * the element's type. When reading, the "type" string picks the concrete class, and the context
 * then deserializes the same JSON as that class. When writing, the runtime class is checked so
 * that each subclass's own fields are written.
 */
package com.by.butter.camera.entity.edit.element

import com.by.butter.camera.entity.JsonAdapterFactory
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

object ElementAdapterFactory : JsonAdapterFactory() {
    override val type: Type = Element::class.java

    override fun create(): JsonDeserializer<Element> {
        return object : JsonDeserializer<Element>, JsonSerializer<Element> {
            override fun deserialize(
                json: JsonElement?,
                typeOfT: Type?,
                context: JsonDeserializationContext
            ): Element? {
                // A non-object JSON element makes Gson's asJsonObject throw. Null input falls
                // through to a null result.
                val jsonObject = json?.asJsonObject

                // A missing or unrecognized "type" value yields null rather than an exception, so
                // callers receive null elements for unknown kinds.
                val element: Element? = when (jsonObject?.get("type")?.asString) {
                    Element.TYPE_LABEL -> context.deserialize<LabelElement>(json, LabelElement::class.java)
                    Element.TYPE_SHAPE -> context.deserialize<ShapeElement>(json, ShapeElement::class.java)
                    Element.TYPE_BUBBLE -> context.deserialize<BubbleElement>(json, BubbleElement::class.java)
                    else -> {
                        null
                    }
                }

                return element
            }

            override fun serialize(
                src: Element,
                typeOfSrc: Type?,
                context: JsonSerializationContext
            ): JsonElement {
                // Serializing against the concrete class makes subclass fields, not only
                // Element's, appear in the output.
                return when (src) {
                    is LabelElement -> context.serialize(src, LabelElement::class.java)
                    is ShapeElement -> context.serialize(src, ShapeElement::class.java)
                    is BubbleElement -> context.serialize(src, BubbleElement::class.java)
                    else -> {
                        // Subclasses other than the three known ones are written with
                        // GSON.toJsonTree.
                        GSON.toJsonTree(src)
                    }
                }

            }

        }
    }

}
