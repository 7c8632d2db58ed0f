/*
 * Builds and holds a media-browsing catalog of publication issues as MediaMetadataCompat items,
 * grouped by category id in itemsByCategory. At construction it loads three publication lists and
 * the complete library items, zips them through SectionBridge into the tree builder on an IO
 * thread, and hands the result to RootRefreshCallback on the main thread. Library updates and
 * completed page loads rebuild the downloaded category and move its status from downloading to
 * downloaded. Per-id download status and the actions queued by whenReady are shared by
 * setDownloadStatus and whenReady, and each final status runs the actions registered for that id.
 */
package app.sections

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.support.v4.media.MediaMetadataCompat
import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.activity.odyssey.PdfDocument
import analytics3.CompositeAnalyticsTracker
import app.events.PageLoadState
import app.article2.LayoutRect
import app.article2.IssuePage
import app.core.ImageUrlBuilder
import pdf.PdfDocumentController
import app.library2.MyLibraryBook
import app.document.LibraryDocumentItem
import app.pdf.PdfLoadKey
import app.radio.RadioRepository
import app.db.CatalogRepository
import app.crashlog.CrashlyticsLogger
import feed.CategoryFeed
import library.MyLibrary
import library.MyLibraryItem
import reactive.ValueRelay
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createMyPublicationsFilter
import com.evsanor.pressreader.android.core.catalog.createTopMagazinesFilter
import com.evsanor.pressreader.android.core.catalog.createTopNewspapersFilter
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import timber.log.Timber

/**
 * Every subscription made in init is added to the given compositeDisposable, so disposing it stops
 * the initial loads and both event listeners.
 */
class MediaCatalog(
    val context: Context,
    newspaperProvider: CatalogRepository,
    private val myLibraryCatalog: MyLibrary,
    private val radioRepository: RadioRepository,
    val serviceManager: ServiceCache,
    private val analyticsService: CompositeAnalyticsTracker,
    val fabricCrashReportService: CrashlyticsLogger,
    private val compositeDisposable: CompositeDisposable
) {
    /**
     * Holds one status per media id, using the STATE_ constants. An id that was never set reads as
     * null, and whenReady treats null as still pending.
     */
    private val downloadStatus = mutableMapOf<String, Int>()
    /**
     * Holds one action per media id that waits for a final status. whenReady chains each new
     * action onto the existing one, and entries are never removed after they fire, so each later
     * final status runs them again.
     */
    private val callbacks = mutableMapOf<String, ((Boolean) -> Unit)>()
    /**
     * Formats the issue-date part of media ids as eight digits for year, month and day, placed
     * after the cid and a '|' separator.
     */
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
    /**
     * Maps category id to the items shown under it. updateDownloadedItems replaces the
     * ID_DOWNLOADED entry as a whole, and findMediaItem searches the entries in insertion order.
     */
    val itemsByCategory = mutableMapOf<String, List<MediaMetadataCompat>>()
    val topStoriesFeed = CategoryFeed(
            serviceManager.fallbackService,
            HomeFeedSection("default"),
            "topstories",
            100
    )
    /**
     * Set form gives isBrowsable a constant-time membership check against these six root ids.
     */
    private val rootCategoryIds = arrayOf(
            ID_TOP_PUBLICATIONS,
            ID_MAGAZINES,
            ID_NEWSPAPERS,
            ID_MY_LIBRARY,
            ID_DOWNLOADED,
            ID_RECENT
    ).toSet()

    init {
        // Marks the root as pending, so whenReady("/", ...) queues its action until some caller
        // sets a final status for "/".
        downloadStatus["/"] = STATE_DOWNLOADING

        val topMagazinesFilter = createTopMagazinesFilter(NewspaperFilter.SortOrder.Rate)
        // firstOrError takes the first list the repository emits and turns a stream that completes
        // empty into an error, which fails the whole zip below.
        val recentNewspapers = newspaperProvider
            .loadNewspapers(topMagazinesFilter).firstOrError()
            .map(RecentNewspaperMapper(topMagazinesFilter))

        val topNewspapersFilter = createTopNewspapersFilter(NewspaperFilter.SortOrder.Rate)
        val topNewspapers = newspaperProvider
            .loadNewspapers(topNewspapersFilter).firstOrError()
            .map(TopNewspaperMapper(topNewspapersFilter))

        // Single.just evaluates getPlayableItems right away on the constructing thread, not on the
        // IO scheduler the zip subscribes on.
        val downloadedItems = Single
            .just(getPlayableItems())

        val myPublicationsFilter = createMyPublicationsFilter(NewspaperFilter.SortOrder.Date)
        val myPublications = newspaperProvider
                .loadNewspapers(myPublicationsFilter).firstOrError()
                .map(NewspaperListMapper(myPublicationsFilter))

        // Zip waits for all four results and passes them, in this order, to the builder wrapped by
        // SectionBridge. If any source errors, ErrorReporter receives that error and
        // RootRefreshCallback is never called.
        compositeDisposable += Single
            .zip(
                recentNewspapers,
                topNewspapers,
                downloadedItems,
                myPublications,
                SectionBridge(AutoBrowseTreeBuilder(this))
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RootRefreshCallback(this), ErrorReporter(this))

        // Each page-load event whose document is complete rebuilds the downloaded category off the
        // main thread.
        compositeDisposable += ValueRelay.DEFAULT
            .flowOf(PageLoadState::class.java)
            .filter(ItemKeySelector.instance)
            .map {
                // The status is set to downloading before the rebuild and to downloaded after it.
                // whenReady(ID_DOWNLOADED) actions queued in between therefore fire with true only
                // once the new list is stored.
                setDownloadStatus(STATE_DOWNLOADING, ID_DOWNLOADED)
                updateDownloadedItems(getPlayableItems())
                setDownloadStatus(STATE_DOWNLOADED, ID_DOWNLOADED)
            }
            .subscribeOn(Schedulers.io())
            .subscribe()

        // Library-updated events trigger the same rebuild with no filter, so every update
        // refreshes the downloaded list.
        compositeDisposable += ValueRelay.DEFAULT
                .flowOf(MyLibrary.LibraryUpdatedEvent::class.java)
                .map {
                    setDownloadStatus(STATE_DOWNLOADING, ID_DOWNLOADED)
                    updateDownloadedItems(getPlayableItems())
                    setDownloadStatus(STATE_DOWNLOADED, ID_DOWNLOADED)
                }
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    fun updateDownloadedItems(result: List<MyLibraryItem>) {
        val options = RequestOptions()
                .transform(RoundedCorners(8))
                .transform(RoundedCoverTransform())

        // Items with a larger rowId come first, and each library item becomes exactly one metadata
        // entry.
        itemsByCategory[ID_DOWNLOADED] = result
                .sortedWith(IssueDateComparator())
                .map { item ->
                    val issueDate = item.issueDate?.let(dateFormat::format).orEmpty()

                    MediaMetadataCompat.Builder().apply {
                        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "${item.cid}|$issueDate")
                        putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.title)
                        putString(
                                MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                                formatIssueDate(context, item.issueDate, item.schedule)
                        )
                        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, item.title)

                        // Album art is produced only for complete items that have a PDF, and only
                        // when PDF rendering is supported; any other item has no artwork.
                        if (PdfDocument.isPDFSupported() && item.isPdfAvailable && item.isComplete) {
                            val article = IssuePage(0).apply {
                                issueRef = item
                                // The page size uses readingPosition as the width and position as
                                // the height, falling back to 600 and 1200 when either value is
                                // zero.
                                size = LayoutRect(0, 0,
                                        if (item.readingPosition != 0)
                                            item.readingPosition
                                        else
                                            600,
                                        if (item.position != 0)
                                            item.position
                                        else
                                            1200
                                )
                            }
                            val loadKey = PdfDocumentController(item, false)
                            if (loadKey.exists()) {
                                try {
                                    // get() blocks until Glide delivers a bitmap of at most 200 by
                                    // 200, so this mapping has to run off the main thread, as it
                                    // does on the IO paths in init.
                                    val bitmap = Glide.with(context)
                                            .asBitmap()
                                            .load(PdfLoadKey(loadKey, article, true))
                                            .apply(options)
                                            .submit(200, 200)
                                            .get()
                                    putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
                                } catch (e: Exception) {
                                    Timber.e(e)
                                    fabricCrashReportService.onError(e)
                                }
                            }
                        }

                        // Stores the value 1 under this custom flags key; createIssueMetadata sets
                        // the same value.
                        putLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS", 1)
                    }.build().also { mediaMetadata ->
                        mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.let { mediaId ->
                            setDownloadStatus(STATE_DOWNLOADING, mediaId)
                        }
                    }
                }

    }

    /**
     * Builds a category entry with a media id, a display title from titleRes and, when iconRes is
     * nonzero, an icon bitmap. The drawable should have a positive intrinsic width and height,
     * because those become the bitmap size.
     */
    fun createBrowserItem(
        @DrawableRes iconRes: Int,
        @StringRes titleRes: Int,
        mediaId: String
    ): MediaMetadataCompat {
        val icon: Bitmap?
        return with(MediaMetadataCompat.Builder()) {
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)

            if (iconRes != 0) {
                val drawable = ContextCompat.getDrawable(context, iconRes)
                icon =
                    drawable?.let { it ->
                        val width = it.intrinsicWidth
                        val height = it.intrinsicHeight
                        // A BitmapDrawable's bitmap is reused when its size already matches the
                        // intrinsic size and is otherwise rescaled; for example, a 96 by 96 bitmap
                        // with an intrinsic size of 48 by 48 becomes a new 48 by 48 copy.
                        val bitmap = if (it is BitmapDrawable) {
                            if (it.bitmap == null) throw IllegalArgumentException("bitmap is null")

                            if (width == it.bitmap.width &&
                                height == it.bitmap.height
                            ) {
                                it.bitmap
                            } else {
                                Bitmap.createScaledBitmap(it.bitmap, width, height, true)
                            }

                        } else {
                            // Other drawables are drawn into a new ARGB bitmap. Their bounds are
                            // saved and restored so the drawable keeps the bounds it had before
                            // this call.
                            val oldBounds = it.bounds
                            val oldLeft = oldBounds.left
                            val oldTop = oldBounds.top
                            val oldRight = oldBounds.right
                            val oldBottom = oldBounds.bottom
                            val result = Bitmap.createBitmap(width, height,
                                    Bitmap.Config.ARGB_8888)

                            it.setBounds(0, 0, width, height)
                            it.draw(Canvas(result))
                            it.setBounds(oldLeft, oldTop, oldRight, oldBottom)

                            return@let result

                        }

                        bitmap
                    }
                // When getDrawable returns null, icon is null and null is passed to putBitmap.
                putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, icon)
            }

            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, context.getString(titleRes))

            build()
        }
    }

    /**
     * Builds a playable entry for one issue, using the same media id pattern as
     * updateDownloadedItems and album art from the page-1 cover image URL requested at 200 by 200.
     * The context argument, not the field, is used for the subtitle and the image load.
     */
    fun createIssueMetadata(
            context: Context,
            source: String,
            model: Newspaper,
            options: RequestOptions
    ): MediaMetadataCompat {
        // The first and second parts of the result are concatenated below to form the image
        // address.
        val rowId = ImageUrlBuilder().buildUrlAndQuery(
            source,
            ImageUrlBuilder.Parameters(
                cid = model.cid,
                page = 1,
                date = model.issueDate,
                version = model.issueVersion,
                expungeVersion = model.expungeVersion,
                width = 200,
                height = 200
            )
        )
        var iconUrl : Bitmap? = null

        return with(MediaMetadataCompat.Builder()) {
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "${model.cid}|${model.issueDate?.let(dateFormat::format).orEmpty()}")
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, model.title)
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, formatIssueDate(context, model.issueDate, model.schedule))
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, model.title)

            try {
                // get() blocks, so callers must be off the main thread. Any failure leaves iconUrl
                // null, and the entry then has no album art.
                iconUrl = Glide.with(context).asBitmap().load("${rowId?.first}${rowId?.second}")
                        .apply(options).submit(200, 200).get()
            } catch (e: Exception) {
                Timber.e(e)
                fabricCrashReportService.onError(e)
            }
            putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, iconUrl)

            putLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS", 1)

            return@with build()
        }
    }

    /**
     * Returns the match from the first category, in map insertion order, whose list contains the
     * id, or null when none does. An id present in several categories resolves to the earliest
     * one.
     */
    fun findMediaItem(mediaId: String): MediaMetadataCompat? =
        itemsByCategory.values
            .find { categoryItems ->
                categoryItems.find { item ->
                    item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId
                } != null
            }
            ?.first { item ->
                item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId
            }

    /**
     * Returns a new list on each call, keeping the complete library items that are neither books
     * nor documents.
     */
    fun getPlayableItems(): ArrayList<MyLibraryItem> {
        return myLibraryCatalog.items.filterTo(ArrayList<MyLibraryItem>()) {
            it !is MyLibraryBook &&
                    it !is LibraryDocumentItem &&
                    it.isComplete
        }
    }

    /**
     * Only final states notify: STATE_DOWNLOADED calls the id's action with true,
     * STATE_NOT_DOWNLOADED calls it with false, and STATE_DOWNLOADING only records the status.
     */
    fun setDownloadStatus(status: Int, mediaId: String) {
        downloadStatus[mediaId] = status

        if (status == STATE_DOWNLOADED || status == STATE_NOT_DOWNLOADED) {
            synchronized(callbacks) {
                callbacks[mediaId]?.invoke(status == STATE_DOWNLOADED)
            }
        }
    }

    /**
     * Runs the action now (true when the id's items are downloaded) and returns true, or, while
     * they are still downloading, keeps it for setDownloadStatus's final state and returns false.
     */
    fun whenReady(mediaId: String, action: (Boolean) -> Unit): Boolean = synchronized(callbacks) {
        // A null status goes to the waiting branch. Each new waiting action wraps the previous
        // one, so queued actions run in the order they were registered.
        when (downloadStatus[mediaId]) {
            STATE_DOWNLOADED, STATE_NOT_DOWNLOADED -> true.also { action(downloadStatus[mediaId] == STATE_DOWNLOADED) }
            else -> false.also { val waiting = callbacks[mediaId]; callbacks[mediaId] = { waiting?.invoke(it); action(it) } }
        }
    }

    /** The root's categories hold further items; every other id is played. */
    fun isBrowsable(mediaId: String): Boolean = mediaId in rootCategoryIds

    /**
     * Lets through only page-load events whose document is complete; the single shared instance
     * serves as the filter in init.
     */
    class ItemKeySelector : (PageLoadState) -> Boolean {
        override fun invoke(p1: PageLoadState): Boolean = p1.document.isComplete

        companion object {
            val instance = ItemKeySelector()
        }
    }

    /**
     * Orders by rowId with the larger value first. compareValues treats null as the smallest
     * value, so items with a null rowId go last.
     */
    class IssueDateComparator : Comparator<MyLibraryItem> {
        override fun compare(left: MyLibraryItem, right: MyLibraryItem) : Int {
            return compareValues(right.rowId, left.rowId)
        }
    }

    companion object {

        /**
         * Root category ids, all of which are listed in rootCategoryIds.
         */
        private const val ID_TOP_PUBLICATIONS = "id_top_publications"
        private const val ID_MAGAZINES = "id_magazines"
        private const val ID_NEWSPAPERS = "id_newspapers"
        private const val ID_MY_LIBRARY = "id_my_library"
        private const val ID_DOWNLOADED = "id_downloaded"
        private const val ID_RECENT = "id_recent"

        /**
         * Download states: 2 and 3 are final and trigger waiting actions, while 1 does not.
         */
        private const val STATE_DOWNLOADING = 1
        private const val STATE_DOWNLOADED = 2
        private const val STATE_NOT_DOWNLOADED = 3

        /**
         * Returns an empty string for a null date. An empty schedule, or one matching the daily
         * pattern, uses the localized R.string.date_format_1 pattern; any other schedule shows the
         * full month name and year, without the day.
         */
        private fun formatIssueDate(context: Context, date: Date?, type: String?): String {
            return when {
                date != null -> {
                    return when {
                        TextUtils.isEmpty(type) || Newspaper.DAILY_TYPE_PATTERN.matcher(type).matches()
                            -> SimpleDateFormat(
                            context.getString(R.string.date_format_1),
                            Locale.getDefault()
                        ).format(date)
                        else -> SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date)
                    }
                }
                else -> ""
            }
        }

    }

}
