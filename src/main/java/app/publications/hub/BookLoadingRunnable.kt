/*
 * Runnable that, when run, emits the state of the pair's first element into the view model's
 * column count subject.
 */
package app.publications.hub

import android.util.Pair
import model.LibraryItem

class BookLoadingRunnable(private val viewModel: PublicationsHubViewModel, private val pair: Pair<LibraryItem, Boolean>) : Runnable {
    override fun run() {
        viewModel.getColumnCountSubject().onNext(pair.first.state)
    }
}
