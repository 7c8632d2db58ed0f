/*
 * Runnable that refreshes the search fragment's view model, so the refresh can be posted to a
 * view's queue.
 */
package app.publications.ui

class RefreshRunnable(private val fragment: SearchFragment) : Runnable {

    override fun run() {
        fragment.viewModel.refresh()
    }
}
