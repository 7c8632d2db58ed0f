/*
 * Reruns the search with the current filter's keyword, skipping it when the keyword is null or
 * empty.
 */
package publications.search

class SavedQueryRunnable(private val viewModel: PublicationsSearchViewModel) : io.reactivex.functions.Action {
    override fun run() {
        viewModel.currentFilter().filterKeyword.takeIf {
            !it.isNullOrEmpty()
        }?.also {
            viewModel.searchRepository.search(it)
        }
    }
}
