package app.publications.ui

import kotlin.jvm.functions.Function0

/**
 * Clears the search when the search view is closed.
 */
class ViewModelActionLambda(private val fragment: SearchFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.clearSearch()
    }
}
