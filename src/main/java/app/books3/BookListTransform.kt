/*
 * Turns one BookPagedResult into a list with a single SeriesSection. The section is built from the
 * stored repository and filter plus the page's items and continuation token.
 */
package app.books3

import app.books2.BookPagedResult
import app.books2.BookSeries
import app.books2.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

public class BookListTransform public constructor(
  private val repository: BookSeries,
  private val filter: NewspaperFilter,
) : Function1<Any?, Any?> {
  public override fun invoke(arg0: Any?): Any? {
    // Any input that is not a BookPagedResult throws ClassCastException here.
    val i = arg0 as BookPagedResult
    return listOf(CatalogSection.SeriesSection(repository, i.items, i.continuationToken, filter))
  }
}
