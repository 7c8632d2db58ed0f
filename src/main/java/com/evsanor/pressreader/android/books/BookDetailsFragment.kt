/*
 * Shows one book's details. onCreateView resolves dependencies, asks the view model to load the
 * book named by the "book_id" argument, stores each view in a nullable field, and then attaches
 * three LiveData observers that render details, related lists and progress into those fields.
 * bindActions wires the buttons for a loaded book. openBook logs the visit and hands the book to
 * BookOpenHelper. The renderers and listeners are all built with this fragment. The view fields
 * are valid only between onCreateView and onDestroyView, so code that reaches them must handle
 * null.
 */
package com.evsanor.pressreader.android.books

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.books2.AccessResult
import app.books2.Book
import app.books3.ActionClickListener
import app.books3.BookClickListener
import app.books3.BookClickListener2
import app.books3.BookDetailsRenderer
import app.books3.BookDetailsViewModel
import app.books3.BookProgressUpdater
import app.books3.BooksListStateRenderer
import com.google.android.material.button.MaterialButton
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.dalravan.presentation.DalraVanBannerView
import com.evsanor.pressreader.android.core.dalravan.presentation.MiroVikLogoView
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.articledetails.BaseController
import app.di.AppContext
import app.di.AppComponent2
import app.di.ConfigHolder
import javax.inject.Inject
import app.ui.listeners.CloseClickListener
import app.ui.listeners.MultiActionClickListener
import app.ui.listeners.ToggleDescriptionClickListener
import app.context.RouterLookup
import app.mylibrary.BookOpenHelper
import app.support.hide
import app.support.show
import io.reactivex.disposables.CompositeDisposable

class BookDetailsFragment : BaseController() {

    /**
     * Both injected fields are assigned by hand in onCreateView from the app component, so they
     * must not be read before that runs.
     */
    @Inject
    lateinit var openBookHelper: BookOpenHelper
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Each view reference below is set in onCreateView and nulled in onDestroyView, so no view
     * outlives the fragment's view; it is also null when the layout lacks that id.
     */
    var constraintContainer: ConstraintLayout? = null
    var toolbarTitle: TextView? = null
    var toolbarSubtitle: TextView? = null
    var scrollView: NestedScrollView? = null
    var thumbnail: ImageView? = null
    var thumbnailTitle: TextView? = null
    var thumbnailAuthor: TextView? = null
    var miroVikLogoView: MiroVikLogoView? = null
    var seriesFlow: Flow? = null
    var bookTitle: TextView? = null
    var bookSubtitle: TextView? = null
    var authorsFlow: Flow? = null
    var genresFlow: Flow? = null
    var getBookButton: MaterialButton? = null
    var sampleButton: MaterialButton? = null
    var descriptionHeader: View? = null
    var bookDescription: TextView? = null
    var expansionTextView: TextView? = null
    var detailsRecyclerView: RecyclerView? = null
    var moreBooksRecyclerView: RecyclerView? = null
    var moreBooksProgressBar: ProgressBar? = null
    var downloadProgress: DownloadProgressView? = null
    var loadingStatusView: LoadingStatusView? = null
    var dalraVanBannerView: DalraVanBannerView? = null

    var descriptionExpanded = false
    /**
     * Read once and cached; a missing arguments bundle or key gives an empty string, which is
     * still passed to loadBook.
     */
    val bookId by lazy {
        arguments?.getString("book_id") ?: ""
    }
    /**
     * Cleared rather than disposed in onDestroyView, so it stays usable when the view is created
     * again.
     */
    val disposables = CompositeDisposable()
    lateinit var bookViewModel: BookDetailsViewModel

    /**
     * The sample button is hidden first so each rebind starts from the same state. It is shown
     * again only when the book has a sample and the result is Unavailable or Empty. StatusResult
     * and PurchaseResult both label the main button as read. Any other result leaves the label
     * unchanged.
     */
    fun bindActions(item: Book, result: AccessResult) {
        val supportsSample = item.sample != null
        sampleButton?.hide()
        getBookButton?.setOnClickListener(BookClickListener(this, item, result))
        thumbnail?.setOnClickListener(ActionClickListener(this, item, result, 0))
        if (result is AccessResult.StatusResult) {
            getBookButton?.text = getString(R.string.books_details_button_read)
        } else if (result is AccessResult.PurchaseResult) {
            getBookButton?.text = getString(R.string.books_details_button_read)
        } else if (result is AccessResult.Unavailable || result == AccessResult.Empty) {
            if (supportsSample) {
                sampleButton?.show()
                sampleButton?.setOnClickListener(BookClickListener2(this, item))
            }
            getBookButton?.text = getString(R.string.books_details_button_get_book)
        }
    }

    /**
     * The event is skipped when there is no current AppContext, and a null title is logged as an
     * empty string. Without a router fragment the event is still logged but nothing opens.
     */
    fun openBook(item: Book, result: AccessResult) {
        AppContext.current()?.eventStorage?.openPage(item.id, item.authorName, item.title ?: "")

        // Opening needs the host's router fragment
        val routerFragment = RouterLookup.getRouterFragment(activity)
        if (routerFragment != null) {
            openBookHelper.openBookInteractively(item, requireActivity(), routerFragment, CompositeDisposable())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast throws ClassCastException if the holder keeps another component type.
        val component = ConfigHolder.Holder.instance as AppComponent2.AppComponentImpl
        openBookHelper = component.createServices()
        viewModelProvider = component.viewModelFactoryProvider.get()

        // The view model is scoped to viewModelStore, so one already in that store is reused and
        // loadBook runs on it again each time the view is recreated.
        bookViewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(BookDetailsViewModel::class.java)
        bookViewModel.loadBook(bookId)

        val view = inflater.inflate(R.layout.book_details, container, false)
        constraintContainer = view.findViewById(R.id.constraintContainer)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(CloseClickListener(1, this))
        toolbarTitle = view.findViewById(R.id.toolbar_title_text_view)
        toolbarSubtitle = view.findViewById(R.id.toolbar_subtitle_text_view)
        scrollView = view.findViewById(R.id.book_details_scroll_view)
        seriesFlow = view.findViewById(R.id.series_flow)
        bookTitle = view.findViewById(R.id.book_title_text_view)
        bookSubtitle = view.findViewById(R.id.book_subtitle_text_view)
        authorsFlow = view.findViewById(R.id.authors_flow)
        genresFlow = view.findViewById(R.id.genres_flow)
        getBookButton = view.findViewById(R.id.get_book_button)
        sampleButton = view.findViewById(R.id.sample_button)
        descriptionHeader = view.findViewById(R.id.book_description_text_view)
        bookDescription = view.findViewById(R.id.book_description)
        // Using or keeps the paint flags already set and adds the underline.
        expansionTextView = view.findViewById<TextView>(R.id.expansion_text_view)?.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        expansionTextView?.setOnClickListener(ToggleDescriptionClickListener(1, this))
        detailsRecyclerView = view.findViewById(R.id.book_details_recycler_view)
        thumbnail = view.findViewById(R.id.book_details_thumbnail)
        thumbnailTitle = view.findViewById(R.id.book_details_thumbnail_title)
        thumbnailAuthor = view.findViewById(R.id.book_details_thumbnail_author)
        miroVikLogoView = view.findViewById(R.id.mirovik_logo_view)
        moreBooksRecyclerView = view.findViewById(R.id.more_books_recycler_view)
        moreBooksProgressBar = view.findViewById(R.id.more_books_progress_bar)
        downloadProgress = view.findViewById(R.id.download_progress)
        // Inside apply, this is the status view, so the fragment is passed through the labeled
        // this.
        loadingStatusView = view.findViewById<LoadingStatusView>(R.id.book_loading_status_view).apply {
            button.setOnClickListener(MultiActionClickListener(1, this@BookDetailsFragment))
        }
        dalraVanBannerView = view.findViewById(R.id.dalraVanBannerView)
        // The observers are attached last so the renderers find every field assigned.
        // viewLifecycleOwner stops updates once the view is destroyed, and LiveData replays its
        // latest value to a new observer once the view is active.
        bookViewModel.detailsLiveData.observe(viewLifecycleOwner, Observer(BookDetailsRenderer(this)))
        bookViewModel.categoriesLiveData.observe(viewLifecycleOwner, Observer(BooksListStateRenderer(this)))
        bookViewModel.progressLiveData.observe(viewLifecycleOwner, Observer(BookProgressUpdater(this)))
        return view
    }

    /**
     * Clears subscriptions held in disposables, then drops every view reference; the view model
     * and helpers are kept.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        constraintContainer = null
        toolbarTitle = null
        toolbarSubtitle = null
        scrollView = null
        thumbnail = null
        thumbnailTitle = null
        thumbnailAuthor = null
        miroVikLogoView = null
        seriesFlow = null
        bookTitle = null
        bookSubtitle = null
        authorsFlow = null
        genresFlow = null
        getBookButton = null
        sampleButton = null
        descriptionHeader = null
        bookDescription = null
        expansionTextView = null
        detailsRecyclerView = null
        moreBooksRecyclerView = null
        moreBooksProgressBar = null
        downloadProgress = null
        loadingStatusView = null
        dalraVanBannerView = null
    }
}
