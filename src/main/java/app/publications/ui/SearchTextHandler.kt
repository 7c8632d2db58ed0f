package app.publications.ui

/**
 * Observer for the search text; null or empty values are ignored and leave the pending value in
 * place.
 */
class SearchTextHandler(private val owner: SearchFragment) : Function1<String?, Unit> {
    override fun invoke(query: String?) {
        // A non-empty text has been handled, so the pending value is cleared
        if (query != null && query.isNotEmpty()) {
            owner.viewModel.queryText.value = null
        }
    }
}
