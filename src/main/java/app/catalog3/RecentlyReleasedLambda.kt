package app.catalog3

import app.books2.BookPagedResult
import io.reactivex.Single

class RecentlyReleasedLambda(
    private val minCount: Int
) : (Any?) -> Any? {
    override fun invoke(recentlyReleased: Any?): Any? {
        val result = recentlyReleased as BookPagedResult
        val list = result.rawItems
        val size = list?.size ?: 0
        // At or above minCount, the loaded result is returned. Below it, an empty result is
        // returned.
        return if (size >= minCount) {
            Single.just(result)
        } else {
            Single.just(BookPagedResult(null, null, null))
        }
    }
}
