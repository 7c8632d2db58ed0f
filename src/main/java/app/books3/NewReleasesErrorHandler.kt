package app.books3

import app.core.Resource
import app.books2.CatalogSection
import app.services.ServiceLocator
import com.evsanor.nationalpost.android.R
import io.reactivex.Single

/**
 * On failure, logs the error, pushes a localized error into the sections, then emits that same
 * error.
 */
class NewReleasesErrorHandler(private val viewModel: BooksViewModel) : (Throwable) -> Single<Resource<CatalogSection>> {
    override fun invoke(e: Throwable): Single<Resource<CatalogSection>> {
        // A null message is logged as an empty string.
        n00.a_2.n("BooksListViewModel"); n00.a_2.c(e.message ?: "")
        val error = Resource.Error<CatalogSection>(ServiceLocator.getInstance().context.getString(R.string.books_catalog_new_releases_error_message), false)
        viewModel.sectionsLiveData.l(error)
        return Single.k(error)
    }
}
