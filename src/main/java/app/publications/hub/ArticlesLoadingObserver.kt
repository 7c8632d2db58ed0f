/*
 * Ignores its event and publishes to loadingLiveData whether search results are cached, reading a
 * null hasCachedResults as false.
 */
package app.publications.hub

import androidx.lifecycle.MediatorLiveData
import app.core.Resource
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter

class ArticlesLoadingObserver(
    private val loadingLiveData: MediatorLiveData<Boolean>,
    private val viewModel: SearchViewModel2
) : (Any?) -> Unit {

    override fun invoke(event: Any?) {
        var hasCachedResults = viewModel.hasCachedResults.value ?: false
        // In the Articles section, publicationsSource decides instead: any resource other than
        // null or Idle gives true.
        if (viewModel.currentSection.value == SearchPagerAdapter.Section.Articles) {
            val publicationsResource = viewModel.publicationsSource.value
            hasCachedResults = publicationsResource != null && publicationsResource !is Resource.Idle
        }

        loadingLiveData.setValue(hasCachedResults)
    }
}
