package library

/**
 * The library's items as the items and issues ask for them: found by issue id, taken out when an
 * item is removed. The library (MyLibrary) is the one; it sets [current] when it is made.
 */
interface LibraryIndex {
    fun findById(issueId: String?): MyLibraryItem?
    fun removeItem(item: MyLibraryItem, silent: Boolean)

    companion object {
        @JvmStatic
        var current: LibraryIndex? = null
    }
}
