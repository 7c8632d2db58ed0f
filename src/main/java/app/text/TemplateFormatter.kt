package app.text

/**
 * Fills a text template: each key of the map (such as "{price}") is replaced, wherever it stands
 * in the text, by its value. Keys the text does not hold are skipped.
 */
object TemplateFormatter {
    @JvmStatic
    fun format(template: String, values: Map<String, String>): String {
        var text = template
        for ((key, value) in values) {
            text = text.replace(key, value)
        }
        return text
    }
}
