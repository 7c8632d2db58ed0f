package templates

/** Fills the {placeholders} of an event template (an analytics profile's URL) with their values. */
object TemplateEngine {

    /** Each key of values (with its braces, as "{cid}") is replaced by its value, URL-encoded; a null value leaves it empty. */
    @JvmStatic
    fun fill(template: String, values: Map<String, String?>): String {
        var result = template
        for ((key, value) in values) {
            result = result.replace(key, java.net.URLEncoder.encode(value ?: "", "UTF-8"))
        }
        return result
    }
}
