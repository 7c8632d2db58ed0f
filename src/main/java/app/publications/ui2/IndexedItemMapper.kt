/*
 * Maps a list position to ItemIdSelector's result for the element there; bad positions throw.
 */
package app.publications.ui2

class IndexedItemMapper(
    private val items: List<Any?>,
    private val mapper: ItemIdSelector
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return mapper(item)
    }
}
