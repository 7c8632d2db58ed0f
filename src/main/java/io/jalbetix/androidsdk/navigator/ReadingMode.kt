package io.jalbetix.androidsdk.navigator

/** The reader's colour scheme; [string] is the name the page's stylesheet knows it by. */
enum class ReadingMode(val string: String) {
    DAY("day"),
    SEPIA("sepia"),
    NIGHT("night");

    companion object {
        fun fromString(string: String): ReadingMode? = values().firstOrNull { it.string == string }
    }
}
