/*
 * Receives each loaded list after a library load in LoadLibraryLambda.
 */
package app.mylibrary3

class ReloadItemsLambda(viewModel: MyLibraryViewModel) : (List<Any>) -> Unit {
    private val viewModel: MyLibraryViewModel = viewModel

    override fun invoke(items: List<Any>) {
        return
    }
}
