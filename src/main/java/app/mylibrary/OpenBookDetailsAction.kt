/*
 * Holds a details value and a callback, and calls the callback with that value when invoked.
 */
package app.mylibrary

class OpenBookDetailsAction(
    private val onOpen: (BookOpenHelper.OpenBookDetails) -> Unit,
    private val openBookDetails: BookOpenHelper.OpenBookDetails
) : () -> Unit {
    override fun invoke() {
        onOpen(openBookDetails)
    }
}
