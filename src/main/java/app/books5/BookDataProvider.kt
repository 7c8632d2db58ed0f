/*
 * Holds a catalog service, exposed as booksRepository, for other classes to query.
 */
package app.books5

import app.catalog2.CatalogService

class BookDataProvider(val booksRepository: CatalogService)
