package app.di

import app.books.BooksCacheReset
import app.books.BooksRemoteDataSource
import app.catalog3.DefaultBooksRepository
import app.catalog3.NotSupportedBooksRepository
import app.books4.BookService
import app.books4.ContentClient
import app.books4.ParserContext
import app.factory.DependencyProvider
import app.factory.InstanceFactory
import app.provider.ValueProvider

class BooksLibraryFactory(
    val module: FeatureFlags,
    booksRemoteProvider: DependencyProvider<BooksRemoteDataSource>,
    booksLocalProvider: DependencyProvider<BooksCacheReset>,
    licenseProvider: DependencyProvider<BookService>,
    purchaseProvider: DependencyProvider<ParserContext>,
    myLibraryProvider: DependencyProvider<ContentClient>
) : InstanceFactory {
    val booksRemoteProvider: ValueProvider<BooksRemoteDataSource> = booksRemoteProvider
    val booksLocalProvider: ValueProvider<BooksCacheReset> = booksLocalProvider
    val licenseProvider: ValueProvider<BookService> = licenseProvider
    val purchaseProvider: ValueProvider<ParserContext> = purchaseProvider
    val myLibraryProvider: ValueProvider<ContentClient> = myLibraryProvider

    /**
     * All five dependencies are resolved even when the feature is disabled, so they are created
     * either way.
     */
    override fun get(): Any {
        val booksRemote = booksRemoteProvider.get()
        val booksCache = booksLocalProvider.get()
        val license = licenseProvider.get()
        val purchases = purchaseProvider.get()
        val shelf = myLibraryProvider.get()
        // With the feature flag off, a NotSupportedBooksRepository is returned instead of the real
        // one.
        if (module.enabled) {
            return DefaultBooksRepository(booksRemote, booksCache, license, purchases, shelf)
        } else {
            return NotSupportedBooksRepository()
        }
    }
}
