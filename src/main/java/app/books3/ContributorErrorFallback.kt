/*
 * Turns any error from a contributor search into a Single holding an empty section for the same
 * contributor and filter, with no continuation token, so the failure is not passed on.
 */
package app.books3

import app.books2.BookContributor
import app.books2.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import io.reactivex.Single

class ContributorErrorFallback(
        private val contributor: BookContributor,
        private val filter: NewspaperFilter) : (Throwable) -> Single<CatalogSection.ContributorSection> {

    override fun invoke(it: Throwable): Single<CatalogSection.ContributorSection> = Single.just(CatalogSection.ContributorSection(contributor, emptyList(), null, filter))
}
