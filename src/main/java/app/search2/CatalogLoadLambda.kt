/*
 * Second stage of a filtered load. On a true flag it hands back the caller's own list. Otherwise
 * it loads through the owner's profile and sorts by the filter.
 */
package app.search2

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import io.reactivex.Single

class CatalogLoadLambda(
        private val catalogList: List<Newspaper>,
        private val owner: CatalogLoader,
        private val filter: NewspaperFilter) : (Boolean) -> Single<List<Newspaper>> {

    override fun invoke(isCatalogEmpty: Boolean): Single<List<Newspaper>> =
            if (isCatalogEmpty) {
                Single.just(catalogList)
            } else {
                // firstOrError takes only the first emission and fails the Single if the stream
                // completes without emitting.
                owner.profileLazy.value.loadNewspapers(filter).firstOrError().map(FilterListMapper(filter)::invoke)
            }
}
