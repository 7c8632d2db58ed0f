/*
 * Maps a BookContributor to a stream of that contributor's books. It builds a filter from the
 * contributor's name and id, then searches the catalog and drops the book being viewed. Results go
 * through ContributorResultMapper, and ContributorErrorFallback handles any error.
 */
package app.books3

import app.books2.Book
import app.books2.BookContributor
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter

public class ContributorFilterFunction public constructor(
  private val viewModel: BookDetailsViewModel,
  private val source: Book,
) : Function1<Any?, Any?> {
  public override fun invoke(arg0: Any?): Any? {
    val contributor = arg0 as BookContributor
    // "A01" is the contributor role code for the author
    val filter = createBooksFilter(contributor.name, NewspaperFilter.BooksFilter(type =
        NewspaperFilter.BooksFilter.BooksFilterType.ALL, contributorRole = "A01",
        contributorId = contributor.id))
    // Both the mapper and the fallback get the same contributor and filter. The single result is
    // turned into an Observable at the end.
    return BookDetailsViewModel.excludeCurrentBook(
          viewModel.booksRepository.searchCatalog(null, 20, filter), source).map(ContributorResultMapper(contributor,
          filter)).onErrorResumeNext(ContributorErrorFallback(contributor, filter)).toObservable()
  }
}
