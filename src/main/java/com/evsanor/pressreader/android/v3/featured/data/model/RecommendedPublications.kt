/*
 * Holds a Gson-filled list of publication items plus meta data, with value equality over both
 * fields.
 */
package com.evsanor.pressreader.android.v3.featured.data.model

import app.dto.MetaDto
import com.google.gson.annotations.SerializedName

class RecommendedPublications {
    @SerializedName("items")
    var items: List<FeaturedContent.PublicationContent>? = null
        private set

    @SerializedName("meta")
    private var meta: MetaDto? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecommendedPublications) return false

        if (items != other.items) return false
        if (meta != other.meta) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null receiver gives 0, so null items or meta hash without
        // throwing, consistent with equals treating two nulls as equal.
        var result = items.hashCode()
        result = 31 * result + (meta.hashCode())
        return result
    }

    override fun toString(): String {
        return "RecommendedPublicationsDto(items=$items, meta=$meta)"
    }


}
