/*
 * Counts commas, periods and hyphens in the raw text. It then splits the text into
 * whitespace-separated words after turning punctuation-plus-space, quotes and slashes into spaces.
 */
package animation

class TextStats(string: String) {
    val commaCount = string.count { it == ',' }
    val periodCount = string.count { it == '.' }
    val hyphenCount = string.count { it == '-' }
    /**
     * A final period stays on its word: "Hi, you." gives ["Hi", "you."].
     */
    val words = string
        .replace(", ", " ")
        .replace(". ", " ")
        .replace(".\n", " ")
        .replace("\u201C", " ") // left double quote
        .replace("\u201D", " ") // right double quote
        .replace("\"", " ")
        .replace(".\t", " ")
        .replace("- ", " ")
        .replace("/", " ")
        .replace("\\", " ")
        .split("\\s+".toRegex())
}
