/*
 * Pushes each catalog section into the header live data through setValue, so it must be called on
 * the main thread.
 */
package app.books3

import app.books2.CatalogSection

class CatalogResultConsumer(private val viewModel: BooksViewModel) : (CatalogSection) -> Unit {
    override fun invoke(it: CatalogSection) {
        viewModel.headerLiveData.setValue(it)
    }
}
