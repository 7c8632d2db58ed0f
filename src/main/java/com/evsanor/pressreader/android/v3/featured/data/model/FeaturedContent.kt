/*
 * Models one featured item as one of three cases: a publication, a document or nothing. Each case
 * is tagged with a ContentType. Gson reads and writes it through FeaturedContentTypeAdapter, which
 * picks the subtype from the "type" field. The content property turns any case into a single
 * object for display.
 */
package com.evsanor.pressreader.android.v3.featured.data.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import app.featured.dto.FeaturedPublicationDto
import featured.DocumentDto
import featured.document.dto.DocumentInfo

@JsonAdapter(FeaturedContentTypeAdapter::class)
sealed class FeaturedContent(
    @SerializedName("type") private val type: ContentType
) {
    data class PublicationContent(
        @SerializedName("id") val id: String?,
        @SerializedName("data") val data: FeaturedPublicationDto
    ) : FeaturedContent(ContentType.PUBLICATION) {
        override fun toString(): String = "Publication(id=$id, data=$data)"
    }

    data class DocumentContent(
        @SerializedName("id") val id: String?,
        @SerializedName("data") val data: DocumentDto
    ) : FeaturedContent(ContentType.DOCUMENT) {
        override fun toString(): String = "Document(id=$id, data=$data)"
    }

    class EmptyContent : FeaturedContent(ContentType.EMPTY)

    /**
     * The sealed when needs no else branch. EmptyContent falls back to DocumentInfo.Empty, so
     * callers get a value in every case.
     */
    val content
        get() = when (this) {
            is PublicationContent -> this.data.toPublication()
            is DocumentContent -> this.data.info
            is EmptyContent -> DocumentInfo.Empty
        }

    @JsonAdapter(FeaturedContentHotSpotTypeAdapter::class)
    enum class ContentType {
        @SerializedName("Publication") PUBLICATION,
        @SerializedName("Document") DOCUMENT,
        EMPTY
    }
}
