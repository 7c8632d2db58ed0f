/*
 * Handles a failed load for the details view model: it posts an error resource with a localized
 * message to the categories LiveData, then logs the error.
 */
package app.books3

import app.core.Resource
import com.evsanor.nationalpost.android.R
import app.di.AppComponent3
import timber.log.Timber

class BookDetailsErrorHandler(
    val viewModel: BookDetailsViewModel
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        // setValue is the synchronous LiveData setter, so this must run on the main thread.
        viewModel.categoriesLiveData.setValue(
            Resource.Error(
                AppComponent3.current().appContext.getString(
                    R.string.books_details_get_more_error_message
                ),
                true
            )
        )

        // The Timber tag applies only to the next log call.
        Timber.tag("BookDetailsViewModel")
        Timber.e(e.message.orEmpty())
    }
}
