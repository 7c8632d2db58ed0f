/*
 * Maps the publications a search returned to a PublicationsSearchResult for the given filter. Each
 * publication's cid is looked up in the view model's catalog repository. Publications with no
 * matching newspaper are dropped, and the rest keep their order.
 */
package app.search2

import app.db.CatalogRepository
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.core.catalog.Newspaper
import app.core.Resource
import interests.Publication2 as Publication

class PublicationsResultMapper(val filter: NewspaperFilter, val viewModel: SearchViewModel) : Function1<List<Publication>, PublicationsSearchResult> {
    override fun invoke(it: List<Publication>): PublicationsSearchResult {
        val newspapers = ArrayList<Newspaper>()
        it.forEach {
            val repo: CatalogRepository = viewModel.service
            repo.findNewspaper(null, it.cid)?.let { newspaper ->
                newspapers.add(newspaper)
            }
        }
        // Only the newspapers slot is filled, marked not cached. The three lists are empty and the
        // last two fields are null.
        return PublicationsSearchResult(
            filter,
            Resource.Success<List<Newspaper>>(newspapers, false),
            emptyList(),
            emptyList(),
            emptyList(),
            null,
            null
        )
    }
}
