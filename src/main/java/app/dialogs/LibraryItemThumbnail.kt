/*
 * Rounded thumbnail for library entries (documents, books and downloaded items). It tracks edit
 * mode and selection from the two BehaviorSubjects passed in. When an ItemStateEvent with the same
 * cid arrives, it replaces its issue and re-emits the event type on stateSubject. The preview
 * image, the badge and tap handling each branch on the runtime type of the current issue. A tap
 * toggles the favorite in edit mode; otherwise it opens a document, book details or a new order,
 * opens a book, or launches the reader after hotspot and access checks. The three subscriptions
 * made in init go into the shared CompositeDisposable, so disposing it stops these updates.
 */
package app.dialogs

import app.context.RouterLookup
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.catalog2.CatalogService
import app.core.ImageUrlBuilder
import app.core.ServiceIssue
import app.core.SubjectFactory
import app.core.checkAccessPermission
import app.di.AppComponent3
import app.dialogs.NewspaperListItem.Badge
import app.document.LibraryDocumentItem
import app.gallery.SleepAwareActivity
import app.hotspot.HotspotManager
import app.image.ScaleSteps
import app.image2.ThumbnailItem
import app.library2.MyLibraryBook
import app.mylibrary.BookOpenHelper
import app.mylibrary.OpenNewspaperHelper
import app.pdf.PdfLoadKey
import app.settings3.AppConfig
import app.thumbnail.RoundedThumbnail
import app.article2.IssuePage
import app.article2.LayoutRect
import pdf.PdfDocumentController
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.activity.odyssey.PdfDocument
import favorites.FavoriteToggled
import featured.document.dto.DocumentInfo
import app.events.ItemStateEvent
import library.MyLibraryItem
import reactive.ValueRelay
import text.isNotBlankOrNull
import java.text.SimpleDateFormat
import java.util.Locale

class LibraryItemThumbnail(
    newspaper: ServiceIssue,
    subscription: io.reactivex.disposables.CompositeDisposable,
    baseUrl: String,
    size: Int,
    pos: Int,
    selectedItemsObservable: io.reactivex.subjects.BehaviorSubject<out Collection<ServiceIssue>>,
    isInEditModeObservable: io.reactivex.subjects.BehaviorSubject<Boolean>
) : RoundedThumbnail(
    newspaper, subscription, baseUrl,
    size, pos, mode = NewspaperFilter.FilterMode.Downloaded
) {
    var selected: Boolean = false
    var inEditMode: Boolean = false
    val stateSubject: io.reactivex.subjects.PublishSubject<ItemStateEvent.ItemStateType> = io.reactivex.subjects.PublishSubject.create()
    val actions: BookOpenHelper? = null
    val filter: CatalogService? = null
    val imageLoader2 = ImageUrlBuilder()
    val refreshSubject: io.reactivex.subjects.BehaviorSubject<Boolean> = SubjectFactory.newSubject("create(...)")
    /**
     * Builds reader intents and shows the trial dialog.
     */
    val navigator = AppComponent3.current().libraryCache
    override val isSmartEnabled: Boolean
        get() = false

    val accountInfo: HotspotManager
    val hotspotState: AppConfig

    val isSelectedInEditMode: Boolean
        get() = inEditMode && selected

    init {
        accountInfo = AppComponent3.current().accountInfo
        hotspotState = AppComponent3.current().appConfig

        // BehaviorSubject replays its latest value on subscribe, so inEditMode is set at once
        // whenever the subject already holds a value.
        subscription.add(isInEditModeObservable.subscribe { isInEdit: Boolean ->
            this.inEditMode = isInEdit
        })
        // Inside init, newspaper here is the constructor parameter, so selection is compared
        // against the original issue and not against one later swapped in by an ItemStateEvent.
        subscription.add(selectedItemsObservable.subscribe { items: Collection<ServiceIssue> ->
            this.selected = items.contains(newspaper)
        })

        // Only state changes that concern this thumbnail's item are applied
        subscription.add(
            ValueRelay.DEFAULT.flowOf(ItemStateEvent::class.java)
                .filter { event: ItemStateEvent -> event.item.cid == this.newspaper.cid }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { event: ItemStateEvent ->
                    this.newspaper = event.item
                    // Delivery happens on the main thread because of observeOn. The issue is
                    // therefore replaced before stateSubject emits, and listeners see the new
                    // item.
                    stateSubject.onNext(event.type)
                }
        )
    }

    /**
     * Picks a loader model by item type, and each branch falls back to the base preview when its
     * own source is unavailable.
     */
    override fun getPreviewImage(): Any? {
        return when (val localNewspaper = newspaper) {
            is LibraryDocumentItem -> {
                val doc = localNewspaper
                // The location is whatever fetchArticles returns for the current reading position.
                // A null result from the URL builder makes the whole method return null.
                val page = doc.fetchArticles(doc.getReadingPosition()) ?: ""
                val (url, key) = imageLoader2.buildUrlAndQuery(
                    page, ImageUrlBuilder.Parameters(
                        newspaper.cid,
                        width = ScaleSteps.roundToSmallStep(size)
                    )
                ) ?: return null

                ThumbnailItem.create(url, key)
            }

            is MyLibraryBook -> {
                val book = localNewspaper
                val url =
                    imageLoader2.buildUrl(
                        book.previewUrl,
                        ImageUrlBuilder.Parameters(width = ScaleSteps.roundToSmallStep(size))
                    )
                // A blank or null URL gives no preview; otherwise the URL is wrapped in a Glide
                // GlideUrl.
                if (url.isNotBlankOrNull()) com.bumptech.glide.load.model.GlideUrl(url) else null
            }

            is MyLibraryItem -> {
                val item = localNewspaper
                // A PDF render key is used only when PDF is supported and the item has a complete
                // PDF. The controller's cache must also exist, as checked below.
                if (PdfDocument.isPDFSupported() && item.isPdfAvailable && item.isComplete) {
                    val articlesToRender = IssuePage(0)
                    articlesToRender.issueRef = item
                    articlesToRender.size = LayoutRect(0, 0, item.getReadingPosition(), item.position)
                    val cacheInfo = PdfDocumentController(item, false)
                    if (cacheInfo.exists()) {
                        PdfLoadKey(cacheInfo, articlesToRender, true)
                    } else super.getPreviewImage()
                } else super.getPreviewImage()
            }

            else -> {
                super.getPreviewImage()
            }
        }
    }


    override fun createDownloadStatus() = filter
    override val downloadController: BookOpenHelper?
        get() = actions
    /**
     * Conditions are tried in order and the first match wins. Sponsored items get Sponsored. Read
     * books that are library items get SampleBook, and deleted items get None. Any issue that is
     * not a library item, and any unread item, gets New. Read, undeleted, non-book items end at
     * None.
     */
    override val badge: Badge
        get() {
        val asMyLibraryItem = newspaper as? MyLibraryItem
        return when {
            asMyLibraryItem?.isSponsored == true -> Badge.Sponsored
            newspaper is MyLibraryBook && filter?.isAvailable(newspaper as MyLibraryBook) == true -> Badge.None
            newspaper is MyLibraryItem && (newspaper as MyLibraryItem).isRead && newspaper is MyLibraryBook -> Badge.SampleBook
            newspaper is MyLibraryItem && (newspaper as MyLibraryItem).isDeleted -> Badge.None
            newspaper !is MyLibraryItem || !(newspaper as MyLibraryItem).isRead -> Badge.New
            else -> Badge.None
        }
    }

    override fun bindView(context: Context, view: View, isLandscape: Boolean) {
        // Branches are tried in order: edit mode comes first, then portrait with the books service
        // active, then books, then every other item.
        when {
            inEditMode -> {
                toggleFavorite()
            }

            !isLandscape && AppComponent3.current().booksDb.isServiceActive() -> {
                if (newspaper is LibraryDocumentItem) {
                    val info = newspaper as LibraryDocumentItem
                    OpenNewspaperHelper.openDocument(
                        context as SleepAwareActivity,
                        DocumentInfo.DocumentData(
                            info.cid,
                            newspaper.title ?: "",
                            null,
                            info.document.date,
                            null,
                            null,
                            null
                        )
                    )
                } else if (newspaper is MyLibraryBook) {
                    // The book details screen gets the book's cid under the book_id key; the value
                    // is null when the book has no libraryBook.
                    val bundle = Bundle()
                    bundle.putString(
                        "book_id",
                        (newspaper as MyLibraryBook).libraryBook?.cid
                    )
                    AppComponent3.current().libraryCache
                        .showBookDetails(RouterLookup.getRouterFragment(context), bundle)
                } else RouterLookup.getRouterFragment(context)?.let { fragment ->
                    AppComponent3.current().libraryCache.openNewOrder(
                        fragment,
                        newspaper.cid,
                        newspaper.serviceName,
                        newspaper.issueDate?.let {
                            // The issue date is formatted as an eight-digit year-month-day string
                            // with Locale.US, so its digits do not depend on the device locale. A
                            // null date passes null.
                            SimpleDateFormat(
                                "yyyyMMdd",
                                Locale.US
                            ).format(it)
                        },
                        -1
                    )
                }
            }

            // Reached in landscape, or when the books service is inactive. A book without a
            // libraryBook leads to no action.
            newspaper is MyLibraryBook -> RouterLookup.getRouterFragment(context)?.let { fragment ->
                val book = (newspaper as MyLibraryBook).libraryBook
                if (book != null) {
                    actions?.openBookInteractively(
                        book,
                        context as Activity,
                        RouterLookup.getPrimaryRouterFragment(context),
                        subscription
                    )
                }
            }

            else -> RouterLookup.getActivity(context)?.let { activity ->
                when {
                    // The expiry dialog appears only in hotspot mode, with the expiration flag on
                    // and an inactive account result. In every other case the reader opens after
                    // the access check.
                    hotspotState.appMode.isHotspot &&
                            hotspotState.featureFlags.isHotspotExpirationEnabled &&
                            !accountInfo.currentResult.isActive() -> {
                        AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.account_status))
                            .setMessage(context.getString(R.string.hotspot_expired_message))
                            .setCancelable(true)
                            .setOnCancelListener { dialog -> dialog.dismiss() }
                            .setPositiveButton(context.getString(R.string.btn_ok)) {
                                dialog, _ ->
                                dialog.dismiss()
                                // The dialog is dismissed first, and then the trial registration
                                // dialog is shown.
                                launchTrialAccount(context)
                            }.show()
                    }

                    else -> checkAccessPermission(activity, subscription, newspaper) {
                        // This is the callback given to checkAccessPermission; it starts the
                        // reader with an intent built by navigator for the item.
                        activity.startActivity(
                            navigator.createReaderIntent(
                                newspaper as MyLibraryItem
                            )
                        )
                    }
                }
            }
        }
    }

    /** Registration with the trial offer, for a reader whose hotspot session has expired. */
    private fun launchTrialAccount(context: Context) =
        navigator.showTrialDialog(RouterLookup.getRouterFragment(context), null, true)

    /**
     * Emits FavoriteToggled with the negation of isSelectedInEditMode. For example, a selected
     * item in edit mode sends false, and an unselected one sends true. Issues that are not
     * MyLibraryItem emit nothing.
     */
    fun toggleFavorite() {
        (newspaper as? MyLibraryItem)
            ?.let {
                ValueRelay.DEFAULT.emit(FavoriteToggled(it, !isSelectedInEditMode))
            }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
