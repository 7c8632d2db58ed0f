package io.jalbetix.androidsdk.navigator

/** Whether the reader shows one page or two side by side; [string] is the page's name for it. */
enum class SpreadMode(val string: String) {
    AUTO("auto"),
    NONE("none"),
    BOTH("both");

    companion object {
        fun fromString(string: String): SpreadMode? = values().firstOrNull { it.string == string }
    }
}
