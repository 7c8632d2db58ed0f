/*
 * Maps ContentType to and from its JSON string. "Publication" and "Document" map both ways, EMPTY
 * is written as an empty string, and a null source is written as JSON null. ContentType names this
 * object in its @JsonAdapter.
 */
package com.evsanor.pressreader.android.v3.featured.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedContent.ContentType
import java.lang.reflect.Type

object FeaturedContentHotSpotTypeAdapter : JsonSerializer<ContentType>,
    JsonDeserializer<ContentType> {
    override fun serialize(
        src: ContentType?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return if (src == null) JsonNull.INSTANCE
        else when (src) {
            ContentType.PUBLICATION -> JsonPrimitive("Publication")
            ContentType.DOCUMENT -> JsonPrimitive("Document")
            else -> JsonPrimitive("")
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ContentType {
        // Any other string, including the "" written for EMPTY, reads back as EMPTY, and a null
        // element also gives EMPTY.
        return when (json?.asString) {
            "Publication" -> ContentType.PUBLICATION
            "Document" -> ContentType.DOCUMENT
            else -> ContentType.EMPTY
        }
    }
}
