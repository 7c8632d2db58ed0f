/*
 * Passes through only contributor sections that hold at least one book.
 */
package app.books3

import app.books2.CatalogSection

public object NonEmptyListFilter : Function1<Any?, Any?> {
  public override fun invoke(arg0: Any?): Any? {
    val x = arg0 as CatalogSection.ContributorSection
    return !x.books.isEmpty()
  }
}
