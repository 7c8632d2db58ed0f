package app.home2

import androidx.lifecycle.Observer
import app.core.Resource
import app.core.isSuccess
import app.publication.PublicationData
import app.logging.showStatus

/**
 * An observer that updates the fragment's views with the hub loading state.
 */
internal class FeedStateObserver(private val fragment: HomeFeedFragment) : Observer<Resource<PublicationData>?> {
    /**
     * The refresh spinner is stopped on every emission, including null ones, before anything else
     * is checked.
     */
    override fun onChanged(resource: Resource<PublicationData>?) {
        with(fragment) {
            swipeRefreshLayout?.isRefreshing = false
            if (resource == null) return

            // A full-screen loader is shown only while loading with no newspapers (the hub data
            // holds no featured items or categories). A null data does not count as empty.
            val isFullyLoading = resource.data?.run {
                newspapers.isEmpty()
            } == true && resource is Resource.Loading
            loadingStatusView?.apply {
                if (isFullyLoading) {
                    showLoading(null)
                } else {
                    resource.showStatus(this, null)
                }
            }

            // Adapter contents change only on success. Loading and error states affect only the
            // status view.
            if (!resource.isSuccess) return

            adapter?.let {
                val publicationData = resource.data ?: PublicationData.DEFAULT
                val oldData = it.hubData
                // Incoming data is copied into the adapter's existing hubData object, so the
                // adapter keeps the same instance.
                if (publicationData != oldData) {
                    if (it.populated) {
                        oldData.copyFrom(publicationData)
                        // Once populated, only the item at topCount is refreshed. The first load
                        // rebuilds all items instead.
                        it.notifyItemChanged(it.topCount)
                    } else {
                        oldData.copyFrom(publicationData)
                        it.items.clear()

                        it.buildNewspaperItems()

                        it.notifyDataSetChanged()
                    }
                }

            }
        }
    }
}
