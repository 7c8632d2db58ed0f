/*
 * Receives the settings value loaded during MyLibraryViewModel setup.
 */
package app.mylibrary3

class StringSetterLambda(viewModel: MyLibraryViewModel) : (String) -> Unit {
    private val viewModel: MyLibraryViewModel = viewModel

    override fun invoke(result: String) {
        return
    }
}
