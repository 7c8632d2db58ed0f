/*
 * Handles a failed new-releases load. It logs the message, posts an error with the localized error
 * text to the sections live data, and returns that error as a Single, so the stream continues.
 */
package app.books3

import app.core.Resource
import app.books2.CatalogSection
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import io.reactivex.Single
import timber.log.Timber

class NewReleasesErrorHandler(private val viewModel: BooksViewModel) : (Throwable) -> Single<Resource<CatalogSection>> {
    override fun invoke(e: Throwable): Single<Resource<CatalogSection>> {
        Timber.tag("BooksListViewModel"); Timber.e(e.message ?: "")
        val error = Resource.Error<CatalogSection>(AppComponent3.current().appContext.getString(R.string.books_catalog_new_releases_error_message), false)
        viewModel.sectionsLiveData.postValue(error)
        return Single.just(error)
    }
}
