/*
 * Applies a loaded collection list to the MultipleRssHomeFragment pager: on success it stops the
 * spinner, swaps the adapter data, then reselects the view model's current collection. Other
 * resources are ignored.
 */
package app.home2

import android.view.View
import app.activity.CollectionList
import app.core.Resource
import app.core.isSuccess
import androidx.viewpager.widget.ViewPager
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class PagerSyncLambda(private val fragment: MultipleRssHomeFragment) : Function1<Resource<*>, Unit> {

    override fun invoke(resource: Resource<*>) {
        if (resource.isSuccess) {
            fragment.swipeRefresh?.isRefreshing = false
            val list = resource.data as CollectionList

            with(fragment.pagerAdapter) {
                collections = list
                // Notified before selecting a page, so the pager knows the new page count.
                notifyDataSetChanged()
            }

            // Skipped when the fragment has no view.
            fragment.view?.run<View, Unit> {
                val pager = findViewById<ViewPager>(R.id.pager)

                with(fragment) {
                    //restore selected pager page
                    val pos = pagerAdapter.collections?.indexOfFirst {
                        // With no match indexOfFirst gives -1, which ViewPager clamps to the first
                        // page; the 0 covers only a null list.
                        it.id == viewModel.collection?.id
                    } ?: 0

                    pager?.setCurrentItem(pos, true)
                }
            }
        }
    }
}
