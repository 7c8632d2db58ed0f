package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/** Writes the view settings' reading and spread modes by the names the page uses, and reads them back. */
class ViewSettingsAdapter {
    @ToJson
    fun readingModeToJson(mode: ReadingMode): String = mode.string

    @FromJson
    fun readingModeFromJson(string: String): ReadingMode? = ReadingMode.fromString(string)

    @ToJson
    fun spreadModeToJson(mode: SpreadMode): String = mode.string

    @FromJson
    fun spreadModeFromJson(string: String): SpreadMode? = SpreadMode.fromString(string)
}
