package app.publications.ui3

import androidx.recyclerview.widget.RecyclerView
import app.support.remainingItemCount
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView

class SearchInterestsScrollListener(private val interestsView: SearchResultsInterestsView) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Any vertical movement sets refreshing to false.
        if (dy != 0) {
           interestsView.viewModelRef.get()?.refreshing?.postValue(false)
        }
        val remainingItemCount = recyclerView.remainingItemCount
        // A negative remaining count stops the method before any search is made.
        if(remainingItemCount < 0) {
            return
        }
        // Each scroll event with fewer than 20 items left starts searchServiceCollections again,
        // so 15 triggers it and 25 does not.
        if (remainingItemCount < 20) {
            interestsView.viewModelRef.get()?.searchServiceCollections()
        }
    }
}
