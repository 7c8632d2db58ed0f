/*
 * After each successful library load, clears the loading state by pushing false to the view
 * model's loadingSubject.
 */
package app.mylibrary3

class SetLoadingFalseLambda(viewModel: MyLibraryViewModel) : (List<Any>) -> Unit {
    private val viewModel: MyLibraryViewModel = viewModel

    override fun invoke(items: List<Any>) {
        this.viewModel.loadingSubject.onNext(java.lang.Boolean.FALSE)
        return
    }
}
