/*
 * Looks up the element at a position and passes it to NullLambda, so the result is null.
 */
package app.publications.ui2

class IndexedPlainItemMapper(
    private val items: List<Any?>,
    private val mapper: NullLambda
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return mapper(item)
    }
}
