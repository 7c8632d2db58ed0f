/*
 * Passes the loading flag to setContentVisible and refreshes the view model when it is true; a
 * null flag throws at the !! assertion.
 */
package app.publications.ui


internal class LoadingStateLambda(private val fragment: PublicationDetailsFragment) :
    Function1<Boolean?, Unit> {

    override fun invoke(isLoading: Boolean?) {
        val loading = isLoading!!
        fragment.setContentVisible(loading)
        if (loading) {
            fragment.viewModel.refresh()
        }
    }
}
