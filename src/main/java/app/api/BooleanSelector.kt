/*
 * Returns a pair's second value cast to Boolean; anything else throws.
 */
package app.api

object BooleanSelector : (Pair<*, *>) -> Boolean {

    override fun invoke(pair: Pair<*, *>): Boolean {
        return pair.second as Boolean
    }
}
