/*
 * No-argument callback that clears the search fragment's view-model search; it is used as the
 * search view's close listener.
 */
package app.publications.ui


class ViewModelActionLambda(private val fragment: SearchFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.clearSearch()
    }
}
