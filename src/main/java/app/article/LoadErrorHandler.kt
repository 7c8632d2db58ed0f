/*
 * Error callback that marks the pager as no longer loading, then logs.
 */
package app.article

class LoadErrorHandler(
    private val owner: ArticlePagerViewModel,
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        owner.isLoadingMore = false
        timber.log.Timber.e(e)
    }
}
