/*
 * Predicate that keeps only category sections holding at least one book.
 */
package app.books3

import app.books2.CatalogSection

object NonEmptyCategoryFilter : (CatalogSection.CategoryBooksSection) -> Boolean {
    override fun invoke(it: CatalogSection.CategoryBooksSection): Boolean = it.books.isNotEmpty()
}
