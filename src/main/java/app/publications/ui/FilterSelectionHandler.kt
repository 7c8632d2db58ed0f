/*
 * Turns a selected filter event into a UI response for the publications screen. A FilterModel
 * opens navigation instead: a filter popup for books, or the publications list for anything else.
 * Each list-type event fills the fragment's filter view with a title, an optional divider and an
 * adapter built from the event's data, and records the event's anchor. After that, the shared tail
 * shows the filter view. In the wrap-content layout it sits under the anchor and fades in while
 * dropping into place. Otherwise it slides up from the bottom of the fragment's view.
 */
package app.publications.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.catalog.filter.BaseModel
import app.catalog.filter.HubCategoryGridModel
import app.catalog.filter.CountryListModel
import app.catalog.filter.FilterModel
import app.catalog.filter.CategoryListModel
import app.catalog.filter.HubCategoryListModel
import app.catalog.filter.LanguageListModel
import app.catalog.filter.RegionModel
import app.context.NavigationRouter
import ui.dividers.DividerDecoration
import app.di.AppComponent3
import app.publications.search.BookCategoryView
import app.publications.search.CategoryAdapter
import app.publications.search.CountryAdapter
import app.publications.search.CustomCategoryAdapter
import app.publications.search.LanguageAdapter
import app.publications.search.RegionAdapter
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.PublicationsFilterCategoryAdapter
import com.evsanor.pressreader.android.publications.view.PublicationsFilterCountryAdapter
import com.evsanor.pressreader.android.publications.view.PublicationsFilterLanguageAdapter
import com.evsanor.pressreader.android.publications.view.PublicationsFilterRegionAdapter
import com.evsanor.pressreader.android.publications.view.PublicationsFilterServiceAdapter
import com.evsanor.pressreader.android.publications.view.PublicationsFilterSubcategoryAdapter
import dimens.DeviceUtils

/**
 * Receives filter events as a plain function. FilterModel navigates away; every other event
 * fills the filter view, then shows and animates it.
 */
class FilterSelectionHandler(val fragment: PublicationsFragment) : (BaseModel?) -> Unit {

    override fun invoke(event: BaseModel?) {
        // A null event does nothing: nothing is navigated, filled, shown or animated.
        if (event == null) return
        var anchor: View? = null
        if (event is FilterModel) {
            val filter = event.filter
            // True when either a single cid is set or the cidList has entries. This decides the
            // two flags passed to openPublications.
            val hasServices =
                filter.cid != null || filter.cidList.isNotEmpty()

            // Book filters go to the filter popup rather than the publications list. Both
            // navigation branches return early, so the filter view is never shown or animated for
            // a FilterModel.
            if (filter.type === Newspaper.NewspaperType.Book) {
                AppComponent3.current().navigationController.showFilterPopup(
                    fragment.routerFragment, filter, false
                )
                return
            }
            // The last two arguments are always opposites: hasServices and its negation.
            AppComponent3.current().navigationController.openPublications(
                fragment.routerFragment,
                filter,
                hasServices,
                !hasServices
            )
            return
        } else if (event is HubCategoryGridModel) {
            // If filterView is null, filling is skipped, but the anchor is still recorded and the
            // animation tail still runs.
            fragment.filterView?.apply filterView@{
                val screenTitle = fragment.getScreenTitle()
                val categories: List<HubItem.Category> = event.categories
                val filter: NewspaperFilter = event.filter
                // The grid variant passes null instead of a DividerDecoration, unlike the
                // list-style events below.
                showItems(resources.getString(R.string.categories), null)
                // The categories are copied into a new ArrayList, so the adapter holds its own
                // list rather than the event's.
                findViewById<RecyclerView>(R.id.publications_filter_items_view).adapter =
                    CategoryAdapter(
                        ArrayList(categories),
                        screenTitle,
                        filter,
                        -1,
                        DeviceUtils.dpToPx(120),
                        DeviceUtils.dpToPx(8)
                    ).apply {
                        // The listener is built around this filter view, not around the adapter,
                        // so item callbacks are tied to the view that hosts the list.
                        listener = PublicationsFilterCategoryAdapter(this@filterView)
                    }
            }

            // Kept for positioning the popup in the wrap-content layout. It is ignored in the
            // other layout.
            anchor = event.anchor
        } else if (event is HubCategoryListModel) {
            fragment.filterView?.apply filterView@{
                val categories: List<HubItem.Category> = event.categories
                val filter: NewspaperFilter = event.filter
                // Uses the same title as the grid case but a different adapter and listener type.
                showItems(resources.getString(R.string.categories), null)
                findViewById<RecyclerView>(R.id.publications_filter_items_view).adapter =
                    CustomCategoryAdapter(filter, ArrayList(categories)).apply {
                        listener = PublicationsFilterServiceAdapter(this@filterView)
                    }
            }

            anchor = event.anchor
        } else if (event is CountryListModel) {
            fragment.filterView?.apply filterView@{
                val countries = event.countries
                val filter = event.filter
                showItems(
                    resources.getString(R.string.countries_regions),
                    DividerDecoration(
                        context, resources.getColor(R.color.colorDivider)
                    )
                )
                findViewById<RecyclerView>(R.id.publications_filter_items_view).adapter =
                    CountryAdapter(
                        filter,
                        ArrayList(countries)
                    ).apply {
                        listener = PublicationsFilterCountryAdapter(this@filterView)
                    }
            }

            anchor = event.anchor
        } else if (event is LanguageListModel) {
            fragment.filterView?.apply filterView@{
                val languages = event.languages
                val filter = event.filter
                showItems(
                    resources.getString(R.string.languages),
                    DividerDecoration(context, resources.getColor(R.color.colorDivider))
                )
                findViewById<RecyclerView>(R.id.publications_filter_items_view).adapter =
                    LanguageAdapter(
                        filter,
                        ArrayList(languages)
                    ).apply {
                        listener = PublicationsFilterLanguageAdapter(this@filterView)
                    }
            }

            anchor = event.anchor
        } else if (event is RegionModel) {
            // The title comes from the event data instead of a string resource, and no
            // NewspaperFilter is passed to this adapter.
            fragment.filterView?.apply filterView@{
                val regionsInfo = event.regionsInfo
                showItems(
                    regionsInfo.title,
                    DividerDecoration(context, resources.getColor(R.color.colorDivider))
                )
                findViewById<RecyclerView>(R.id.publications_filter_items_view).adapter = RegionAdapter(
                    ArrayList(regionsInfo.regions)
                ).apply {
                    listener = PublicationsFilterRegionAdapter(this@filterView)
                }
            }

            anchor = event.anchor
        } else if (event is CategoryListModel) {
            // Labelled as genres; the adapter set here is BookCategoryView.
            fragment.filterView?.apply filterView@{
                val categories = event.categories
                val filter: NewspaperFilter = event.filter
                showItems(
                    resources.getString(R.string.genres),
                    DividerDecoration(context, resources.getColor(R.color.colorDivider))
                )
                findViewById<RecyclerView>(R.id.publications_filter_items_view).adapter =
                    BookCategoryView(filter, categories).apply {
                        listener = PublicationsFilterSubcategoryAdapter(this@filterView)
                    }
            }

            anchor = event.anchor
        }

        fragment.filterView?.apply {
            // isWrapContent selects between the anchored fade-and-drop popup and the full-height
            // slide.
            val tablet = isWrapContent
            // Without an anchor, the container keeps whatever margins it had from an earlier
            // event.
            if (anchor != null && tablet) {
                // Place the popup right below the anchor view
                val x = anchor.x.toInt()
                val rootViewY = IntArray(2)
                anchor.getLocationInWindow(rootViewY)

                // Places the popup 8 dp below the anchor's bottom edge, measured in window
                // coordinates and shifted up by the status bar height. Example: anchor at window y
                // 300, height 48 px, 8 dp = 16 px, status bar 50 px gives 48 + 300 + 16 - 50 =
                // 314.
                val y = anchor.height + rootViewY[1] + DeviceUtils.dpToPx(8) -
                    DeviceUtils.getStatusBarHeight(context)

                (container?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin = x
                (container?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = y
            }

            // The view must be visible before either animation starts, or the animations would run
            // unseen.
            this.visibility = View.VISIBLE
            if (tablet) {
                // The fade runs for 150 ms with linear timing, shorter than the 250 ms drop it
                // accompanies.
                val alphaAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                    fragment.filterView, "alpha", 0.0f, 1.0f
                )
                alphaAnimator.setDuration(150).setInterpolator(LinearInterpolator())
                val translateAnimator: ObjectAnimator =
                    ObjectAnimator.ofFloat(
                        fragment.filterView,
                        "translationY",
                        -DeviceUtils.dpToPx(50).toFloat(),
                        0f
                    )
                translateAnimator.setDuration(250).setInterpolator(DecelerateInterpolator())
                AnimatorSet().apply {
                    // with() starts both animators together, so the view fades in during the first
                    // 150 ms while still dropping.
                    play(translateAnimator).with(alphaAnimator)
                    start()
                }
                // Returning here keeps the phone slide below from also running.
                return
            }
        }

        // The slide starts one fragment-view height below its resting place, which is off the
        // bottom of the screen, and ends at 0. If the fragment view is null the start value is 0,
        // so nothing visibly moves.
        val slideAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
            fragment.filterView,
            "translationY",
            (fragment.view?.height ?: 0).toFloat(),
            0f
        )
        // Accelerate-decelerate timing over 250 ms, the same duration as the tablet drop.
        slideAnimator.setDuration(250).setInterpolator(
            AccelerateDecelerateInterpolator()
        )
        slideAnimator.start()
    }
}
