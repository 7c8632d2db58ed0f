package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

/** The reader's display settings that Navigator sends to the page and reads back; unset ones stay as they are. */
@JsonClass(generateAdapter = true)
data class ViewSettings(
    val readingMode: ReadingMode? = null,
    val fontSize: Double? = null,
    val spreadMode: SpreadMode? = null
)
