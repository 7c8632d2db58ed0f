package app.books3

import app.books2.CatalogSection
import app.core.Resource
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import io.reactivex.Single
import timber.log.Timber

/**
 * Turns a failed just added load into an error section (as NewReleasesErrorHandler does for the
 * new releases): logs it, posts the message to the sections and goes on with that error.
 */
class BooksListErrorHandler3(private val viewModel: BooksViewModel) : (Throwable) -> Single<Resource<CatalogSection>> {
    override fun invoke(e: Throwable): Single<Resource<CatalogSection>> {
        Timber.tag("BooksListViewModel"); Timber.e(e.message ?: "")
        val error = Resource.Error<CatalogSection>(
            AppComponent3.current().appContext.getString(R.string.books_catalog_just_added_error_message), false)
        viewModel.sectionsLiveData.postValue(error)
        return Single.just(error)
    }
}
