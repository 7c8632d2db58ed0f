/*
 * Holds the catalog service whose getArticleContent ItemLoadMapper calls before removing a book.
 */
package app.books5

import app.catalog2.CatalogService

class BookDataSource(val booksRepository: CatalogService)
