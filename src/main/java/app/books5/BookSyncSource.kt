/*
 * Bundles a catalog service, a library and a shared lock object.
 */
package app.books5

import app.catalog2.CatalogService
import library.MyLibrary

class BookSyncSource(val booksRepository: CatalogService, val myLibraryCatalog: MyLibrary) {
    val lock = Object()
}
