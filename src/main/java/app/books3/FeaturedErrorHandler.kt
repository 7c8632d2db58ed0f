/*
 * Turns a featured-section failure into an error resource flagged false: it logs the message,
 * posts the error to the sections LiveData and returns it as a Single so the stream continues.
 */
package app.books3

import app.core.Resource
import app.di.AppComponent3 as AppComponent
import logging.Logger2 as Logger
import io.reactivex.Single
import app.books2.CatalogSection
import com.evsanor.nationalpost.android.R

internal class FeaturedErrorHandler(private val viewModel: BooksViewModel) :
    (Throwable) -> Single<Resource<CatalogSection>> {
    override fun invoke(e: Throwable): Single<Resource<CatalogSection>> {
        Logger.logger.tag("BooksListViewModel").log(e.message ?: "")
        val resource = Resource.Error<CatalogSection>(
            AppComponent.current().appContext.getString(R.string.books_catalog_featured_error_message), false
        )
        // postValue lets this run off the main thread.
        viewModel.sectionsLiveData.postValue(resource)
        return Single.just(resource)
    }
}
