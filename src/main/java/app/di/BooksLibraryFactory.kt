/*
 * Chooses the books repository implementation by a feature flag. get resolves all five providers,
 * then returns a DefaultBooksRepository built from them when module.enabled is true, or an
 * argument-free NotSupportedBooksRepository otherwise. Either way the result is typed Any.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import app.books.BooksCacheReset
import app.books.BooksRepository as BooksRemoteDataSource
import app.catalog3.DefaultBooksRepository
import app.catalog3.NotSupportedBooksRepository
import app.books4.BookService
import app.books4.ContentClient
import app.books4.ParserContext

class BooksLibraryFactory(
    val module: FeatureFlags,
    booksRemoteProvider: Provider<BooksRemoteDataSource>,
    booksLocalProvider: Provider<BooksCacheReset>,
    licenseProvider: Provider<BookService>,
    purchaseProvider: Provider<ParserContext>,
    myLibraryProvider: Provider<ContentClient>
) : Factory<Any> {
    val booksRemoteProvider: Provider<BooksRemoteDataSource> = booksRemoteProvider
    val booksLocalProvider: Provider<BooksCacheReset> = booksLocalProvider
    val licenseProvider: Provider<BookService> = licenseProvider
    val purchaseProvider: Provider<ParserContext> = purchaseProvider
    val myLibraryProvider: Provider<ContentClient> = myLibraryProvider

    /**
     * All five providers are resolved before the flag check. So even when the flag is off, each
     * dependency is still created here, and a failure in creating any of them surfaces from this
     * get.
     */
    override fun get(): Any {
        val booksRemote = booksRemoteProvider.get()
        val booksCache = booksLocalProvider.get()
        val license = licenseProvider.get()
        val purchases = purchaseProvider.get()
        val shelf = myLibraryProvider.get()
        if (module.enabled) {
            return DefaultBooksRepository(booksRemote, booksCache, license, purchases, shelf)
        } else {
            return NotSupportedBooksRepository()
        }
    }
}
