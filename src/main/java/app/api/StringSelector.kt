/*
 * Returns a pair's first value cast to String; other types throw.
 */
package app.api

object StringSelector : (Pair<*, *>) -> String {

    override fun invoke(pair: Pair<*, *>): String {
        return pair.first as String
    }
}
