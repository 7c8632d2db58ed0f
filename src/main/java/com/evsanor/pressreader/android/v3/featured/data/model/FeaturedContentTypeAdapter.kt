/*
 * Converts FeaturedContent to and from JSON objects with type, id and data fields, choosing the
 * subtype from the type string. Its own Gson instance decodes the data payload, and it reads the
 * type field through the @JsonAdapter on ContentType. Serializing writes data as a string of JSON.
 * Deserializing accepts data either as such a string or as a nested object, so its own output
 * reads back as the same subtype.
 */
package com.evsanor.pressreader.android.v3.featured.data.model

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedContent.ContentType
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedContent.DocumentContent
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedContent.EmptyContent
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedContent.PublicationContent
import featured.DocumentDto
import app.featured.dto.FeaturedPublicationDto
import java.lang.reflect.Type

object FeaturedContentTypeAdapter : JsonSerializer<FeaturedContent>, JsonDeserializer<FeaturedContent> {
    @JvmField
    val gson: Gson = GsonBuilder().create()

    override fun serialize(
        src: FeaturedContent?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // The payload is written as a JSON string, not as a nested object
        return when (src) {
            is PublicationContent -> JsonObject().apply {
                addProperty("type", "Publication")
                addProperty("id", src.id)
                // An object payload becomes one escaped string value, so readers must parse it a
                // second time, as deserialize does.
                addProperty("data", gson.toJson(src.data))
            }

            is DocumentContent -> JsonObject().apply {
                addProperty("type", "Document")
                addProperty("id", src.id)
                addProperty("data", gson.toJson(src.data))
            }

            is EmptyContent -> JsonPrimitive("")
            null -> JsonNull.INSTANCE
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FeaturedContent {
        // A null or non-object element yields EmptyContent.
        val jsonObject = json?.takeIf { it.isJsonObject }?.asJsonObject ?: return EmptyContent()
        // An unknown type string gives EMPTY through ContentType's adapter, and a missing field
        // gives null. Both cases end in the else branch below.
        val type = gson.fromJson(
            jsonObject.get("type"),
            ContentType::class.java
        )
        // A missing or null "id" is read as null.
        val id = jsonObject.get("id")?.takeIf { !it.isJsonNull }?.asString
        val data = jsonObject.get("data")?.let {
            // A primitive data value is taken as JSON text and parsed into a tree, while an object
            // is used as is, so both encodings decode the same way.
            if (it.isJsonPrimitive) gson.fromJson(it.asString, JsonElement::class.java) else it
        }


        return when (type) {
            ContentType.PUBLICATION -> PublicationContent(
                id,
                gson.fromJson(data, FeaturedPublicationDto::class.java)
            )

            ContentType.DOCUMENT -> DocumentContent(
                id,
                gson.fromJson(data, DocumentDto::class.java)
            )

            else -> EmptyContent()
        }
    }
}
