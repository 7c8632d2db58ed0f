/*
 * Ignores its argument and returns null for every input.
 */
package app.publications.ui2

object NullLambda : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
