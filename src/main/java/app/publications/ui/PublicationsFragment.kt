/*
 * Base class for the publication list screens. It connects the filter view and the toolbar to
 * navigation. Each filter view pick clones the given filter, sets its sort, title and path, and
 * hands it to openFilteredPage before the filter view animates away. openFilteredPage passes the
 * filter to a parent FilterListener when there is one, and otherwise opens the page itself. A
 * back-stack listener on the dialog router is added in onAttach and removed in onDetach. While it
 * is registered, closing an EmptyController runs the subclass's refreshContent.
 */
package app.publications.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.annotation.CallSuper
import androidx.lifecycle.Observer
import app.articledetails.BaseController
import app.articledetails.EmptyController
import app.books2.Category as BookCategory
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.catalog.view.FilterItem
import app.publications.hub.FilterHost
import callbacks.ActionHolder
import com.evsanor.pressreader.android.core.catalog.Newspaper.NewspaperType
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.BooksFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.SortOrder
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.publications.model.Region
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import dimens.DeviceUtils

abstract class PublicationsFragment : BaseController() {

  /**
   * Called by the dialog router when a fragment leaves its back stack. Only an EmptyController
   * leaving triggers a content refresh.
   */
  private val dialogActions = ActionHolder().apply {
    onDetached = { _, fragment ->
      if (fragment is EmptyController) {
        refreshContent()
      }
    }
  }

  /**
   * Each assigned view gets a new listener. Assigning null, as onDestroyView does, installs none.
   */
  var filterView: PublicationsFilterView? = null
    set(value) {
      field = value
      value?.setListener(object : PublicationsFilterView.Listener() {
        override fun onCategorySelected(category: Category, filter: NewspaperFilter?) {
          openCategory(category, filter)
          dismissFilterView()
        }

        override fun onLanguageSelected(language: Language, filter: NewspaperFilter) {
          // The edits below go to the clone, so the passed filter object keeps its own sort, title
          // and path.
          val copy = filter.clone()
          copy.sort = SortOrder.Rate
          copy.language = language
          copy.title = language.displayName
          // For a language whose isoCode is "fr", the path becomes "language.fr".
          copy.path  = "language." + language.isoCode

          val booksFilter = copy.booksFilter
          // A Book-type filter without a books filter gets one of type ALL. Any other filter keeps
          // what it had, which may be null.
          copy.booksFilter = if (copy.type === NewspaperType.Book && booksFilter == null) {
            BooksFilter(BooksFilter.BooksFilterType.ALL)
          } else {
            booksFilter
          }

          openFilteredPage(copy, null)
          dismissFilterView()
        }

        override fun onCountrySelected(country: Country, filter: NewspaperFilter) {
          val clone = filter.clone()
          clone.sort = SortOrder.Rate
          clone.country = country
          clone.title = country.name
          clone.path = "country." + country.isoCode

          openFilteredPage(clone, null)
          dismissFilterView()
        }

        override fun onRegionSelected(region: Region) {
          val copy = region.filter.clone()
          copy.sort = SortOrder.Rate
          copy.category = region.filter.category
          copy.title = region.title
          // If the region filter has no category, the safe call gives null, and string
          // concatenation turns the path into "category.null".
          copy.path = "category." + region.filter.category?.slug

          openFilteredPage(copy, null)
          dismissFilterView()
        }

        override fun onDismissed() {
          dismissFilterView()
        }

        override fun onBookCategorySelected(bookCategory: BookCategory, filter: NewspaperFilter) {
          val copy = filter.clone()

          // A book category with a null name gives an empty title.
          copy.title = bookCategory.name ?: ""

          val booksFilter = copy.booksFilter
          // An existing books filter keeps its type, contributor, series and publisher, and only
          // the category id changes. Without one, a new ALL filter is scoped to this category.
          copy.booksFilter = if (booksFilter != null) {
            BooksFilter(
                booksFilter.type,
                bookCategory.id,
                booksFilter.contributorRole,
                booksFilter.contributorId,
                booksFilter.seriesId,
                booksFilter.publisherId
            )
          } else {
            BooksFilter(BooksFilter.BooksFilterType.ALL, bookCategory.id)
          }

          // The path uses the description of the books filter assigned just above.
          copy.path = "books." + copy.booksFilter?.description

          openFilteredPage(copy, null)
          dismissFilterView()
        }
      })
    }

  var toolbar: PublicationsToolbar? = null
    set(value) {
      field = value
      // A toolbar selection is forwarded only when it is not null and the parent implements
      // FilterListener. In every other case it is ignored.
      value?.listener = object : PublicationsToolbar.FilterSelectionListener {
        override fun onFilterSelected(filter: NewspaperFilter?) {
          val parentFragment = parentFragment
          if (parentFragment is FilterListener && filter != null) {
            parentFragment.onFilterSelected(filter)
          }
        }
      }
    }

  abstract fun getViewModel(): FilterHost

  abstract fun getScreenTitle(): String?

  abstract fun refreshContent()

  /**
   * A back press is consumed when a visible filter view starts hiding. Only when nothing was
   * hidden does it go to the base handler.
   */
  override fun handleBack(): Boolean {
    return if (dismissFilterView()) {
      true
    } else {
      super.handleBack()
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    val fragmentRouter = dialogRouter
    fragmentRouter?.addBackStackListener(dialogActions)
  }

  /**
   * Dropping both views here stops the fragment from holding them after its view is gone.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    filterView = null
    toolbar = null
  }

  /**
   * Final, so that a subclass cannot skip removing the listener that onAttach added.
   */
  final override fun onDetach() {
    val fragmentRouter = dialogRouter
    fragmentRouter?.removeBackStackListener(dialogActions)

    super.onDetach()
  }

  /**
   * The filter list is updated only when the view model's filter live data already holds a value.
   * A fresh all-filter is created on every call.
   */
  open fun updateToolbar(filteredItems: List<FilterItem>?, filteredMyItems: Boolean) {
    val currentToolbar = toolbar
    if (currentToolbar != null && currentToolbar.toolbarAlwaysCollapsed) {
      currentToolbar.showCollapsedTitle()
    }
    getViewModel().getFilterLiveData().value?.let {
      val data =  it
      val filterToolbar = toolbar
      if (filterToolbar != null) {
        filterToolbar.updateFilters(
            getViewModel(),
            createAllFilter(),
            data.countries,
            data.categories,
            data.languages,
            data.regions,
            filteredItems,
            null,
            null
        )
      }
    }
  }

  /**
   * Returns true only if the filter view was visible and a hide animation started. The view stays
   * VISIBLE until FilterHideListener sets it to GONE when the animation ends. A wrap-content view
   * fades out over 150 ms while rising 50 dp over 250 ms. Any other view slides down by its own
   * height over 250 ms.
   */
  fun dismissFilterView(): Boolean {
    val filterView = filterView
    if (filterView != null && filterView.visibility == View.VISIBLE) {
      val hideListener = FilterHideListener(filterView)
      if (filterView.isWrapContent) {
        val fade = ObjectAnimator.ofFloat(filterView, "alpha", 1.0f, 0.0f)
        fade.setDuration(150L).interpolator = LinearInterpolator()

        val translateUp = ObjectAnimator.ofFloat(filterView, "translationY", 0.0f, -DeviceUtils.dpToPx(50).toFloat())
        translateUp.setDuration(250L).interpolator = AccelerateInterpolator()

        val set = AnimatorSet()
        set.play(translateUp).with(fade)
        set.addListener(hideListener)
        set.start()
      } else {
        val fall = ObjectAnimator.ofFloat(filterView, "translationY", 0.0f, filterView.height.toFloat())
        fall.setDuration(250L).interpolator = AccelerateDecelerateInterpolator()
        fall.addListener(hideListener)
        fall.start()
      }

      return true
    }

    return false
  }

  /**
   * Subclasses that override this must call it. It adds two observers on the same liveState, both
   * tied to the view lifecycle. One refreshes the toolbar with no filtered items, and the other
   * handles filter selections.
   */
  @CallSuper
  open fun observeViewModel() {
    getViewModel().liveState().observe(viewLifecycleOwner, Observer { updateToolbar(null, false) })
    // Filter button clicks post their models here; the handler opens the filter list or the results.
    getViewModel().liveState().observe(viewLifecycleOwner, Observer(FilterSelectionHandler(this)))
  }

  /**
   * A null filter starts from a new all-filter. Either way the result is sorted by rate and scoped
   * to the category, and a category slug such as "news" gives the path "category.news".
   */
  fun openCategory(category: Category, filter: NewspaperFilter?) {
    val copy = if (filter != null) {
      filter.clone()
    } else {
      createAllFilter()
    }

    copy.sort = SortOrder.Rate
    copy.category = category
    copy.title = category.displayName
    copy.path = "category." + category.slug

    openFilteredPage(copy, null)
  }

  /**
   * When there is no parent FilterListener, a filter with a cid opens that title ordered by date.
   * In the else branch cid is null, so isInAll is true only when cidList or
   * featuredByHotSpotCidList is non-empty. openPublications gets isInAll and its negation.
   */
  fun openFilteredPage(filter: NewspaperFilter, logoForTransition: View?) {
    val parentFragment = parentFragment

    if (parentFragment is FilterListener) {
      parentFragment.onFilterOpened(filter, logoForTransition)
    } else {
      val openingRouter = pageController
      val fragment = routerFragment
      val cid = filter.cid
      if (cid != null) {
        openingRouter.openNewOrderByDate(fragment, cid, null)
      } else {
        val isInAll = cid != null || filter.cidList.isNotEmpty() || filter.featuredByHotSpotCidList.isNotEmpty()

        openingRouter.openPublications(fragment, filter, isInAll, !isInAll)
      }
    }
  }

  /**
   * Implemented by a parent fragment that wants filter picks from the toolbar and opened filters
   * from this screen, instead of letting the child navigate.
   */
  interface FilterListener {
    fun onFilterSelected(filter: NewspaperFilter)
    fun onFilterOpened(filter: NewspaperFilter, logo: View?)
  }

  /**
   * Hides the view only when the animation ends. A cancelled animation leaves its visibility as it
   * was.
   */
  class FilterHideListener(private val view: PublicationsFilterView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
      view.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
  }
}
