/*
 * Handles a fragment result carrying a SELECTED_COLLECTION parcelable: it stores the collection on
 * the view model and smooth-scrolls the pager to the page whose collection id matches.
 */
package app.home2

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

internal class SelectedCollectionHandler(val fragment : MultipleRssHomeFragment) : Function2<String, Bundle, Unit>  {
    override fun invoke(key: String, bundle: Bundle) {
        val collection = bundle.getParcelable<Collection>("SELECTED_COLLECTION")
        with(fragment) {
            viewModel.collection = collection
            view?.findViewById<ViewPager>(R.id.pager)?.apply {
                // indexOfFirst returns -1 when no id matches, so the fallback of 0 applies only
                // when collections is null.
                setCurrentItem(pagerAdapter.collections?.indexOfFirst { it.id == collection?.id }
                    ?: 0, true)
            }
        }
    }
}
