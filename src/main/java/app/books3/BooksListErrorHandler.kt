/*
 * Handles a failed section load. It logs the failure, posts a localized category error to the view
 * model's sectionsLiveData, and returns a Single holding an error value, so the caller's stream
 * receives an item rather than failing.
 */
package app.books3

import app.books2.CatalogSection
import app.core.Resource
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import io.reactivex.Single
import timber.log.Timber

class BooksListErrorHandler(
    private val viewModel: BooksViewModel
) : Function1<Throwable, Single<Resource<CatalogSection>>> {

    override fun invoke(t: Throwable): Single<Resource<CatalogSection>> {
        Timber.tag("BooksListViewModel")
        Timber.e(t.message ?: "")
        // postValue lets this run on whichever thread delivered the error.
        viewModel.sectionsLiveData.postValue(
            Resource.Error(
                AppComponent3.current().context.getString(R.string.books_catalog_category_error_message),
                false
            )
        )
        return Single.just(Resource.Error("", false))
    }
}
