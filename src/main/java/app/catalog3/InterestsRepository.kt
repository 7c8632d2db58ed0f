/*
 * Searches interests for the current query and keeps every distinct interest found so far. The
 * offset passed to each search grows by the count of newly seen interests, so repeated calls
 * advance; an empty query returns an empty list.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.Service
import interests.Interest
import transform.PagedSource
import transform.Position
import io.reactivex.Single

class InterestsRepository(private val service: Service) {
    private val interestsSource: PagedSource<Interest> =
        PagedSource(Position(150))
    val pageSize = 150
    var query = ""
    private var pageOffset = 0
    private val interests = arrayListOf<Interest>()

    companion object {
        fun addNewInterests(
            interests: ArrayList<Interest>,
            newInterests: List<Interest>
        ): Int {
            // Adds, in order, only interests not already in the list and returns how many were
            // added. Existing [a] with new [a, b, b] adds b once and returns 1.
            return newInterests.map {
                if (!interests.contains(it)) {
                    interests.add(it)
                    return@map 1
                } else {
                    return@map 0
                }
            }.sumBy { it }
        }
    }

    @Synchronized
    fun searchInterests(): Single<List<Interest>> {
        if (query.isEmpty()) {
            return Single.just(emptyList())
        }

        return interestsSource.search(
                pageOffset,
                service,
                query
            ).map { foundInterests: List<Interest> ->
            val newInterestsCount =
                addNewInterests(
                    interests,
                    foundInterests
                )
            pageOffset += newInterestsCount

            foundInterests
        }
    }
}
