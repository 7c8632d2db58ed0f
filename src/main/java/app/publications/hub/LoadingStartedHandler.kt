package app.publications.hub

/**
 * Marks filtering and loading as started, then loads the search data with the stored refresh flag.
 * The received result is ignored.
 */
internal class LoadingStartedHandler(private val owner: SearchViewModel2, private val isRefresh: Boolean) : Function1<Boolean?, Unit> {
    override fun invoke(result: Boolean?) {
        owner.filtering = true
        owner.loadingState.postValue(true)
        owner.loadSearchData(isRefresh)
    }
}
