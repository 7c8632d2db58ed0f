/*
 * When connected, searches service collections; otherwise posts the localized network error
 * message.
 */
package app.publications.hub

import com.evsanor.nationalpost.android.R
import app.di.AppComponent3

class NetworkStatusLambda(private val searchViewModel: SearchViewModel2) :
    (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            searchViewModel.searchServiceCollections()
        } else {
            // postValue allows a call from a background thread, and observers get the message on
            // the main thread.
            searchViewModel.errorMessage.postValue(AppComponent3.getInstance().appContext.getString(R.string.error_network_error))
        }
    }
}
