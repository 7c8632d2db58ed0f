/*
 * Pairs the JSON object's "issue" string with a share link, issue first and link second.
 */
package app.torvilin

import com.google.gson.JsonElement

class IssueLinkPairMapper(private val element: JsonElement)
    : Function1<String, Pair<String, String>> {
    override fun invoke(link: String): Pair<String, String> {
        val issue = element.asJsonObject.get("issue").asString
        return Pair(issue, link)
    }
}
