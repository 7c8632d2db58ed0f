/*
 * Gson converter that maps CidFilter to and from a plain JSON string. Reading turns "all" and
 * "main" into the matching objects and any other string into a Cid holding that text. Writing
 * reverses this mapping.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import com.evsanor.pressreader.android.publications.model.CidFilter.All
import com.evsanor.pressreader.android.publications.model.CidFilter.Cid
import com.evsanor.pressreader.android.publications.model.CidFilter.Main

import java.lang.reflect.Type

internal object CidFilterCodec : JsonSerializer<CidFilter>, JsonDeserializer<CidFilter> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?) =
        when(val asString = json?.asString) {
            "all" -> All
            "main" -> Main
            // A missing element (json itself null) is read as Main instead of failing.
            null -> Main
            else -> Cid(asString)
        }

    /**
     * Since CidFilter is sealed, the else branch is reached only for a null src, which is written
     * as JSON null.
     */
    override fun serialize(
        src: CidFilter?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ) = when(src) {
        is All -> JsonPrimitive("all")
        is Main -> JsonPrimitive("main")
        is Cid -> JsonPrimitive(src.cid)
        else -> JsonNull.INSTANCE
    }

}
