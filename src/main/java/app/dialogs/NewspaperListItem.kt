/*
 * Wraps one catalog issue for display in a list, deciding its badge, preview image source, author
 * and date text, and what happens when the user taps it. Subclasses implement bindView and may
 * override createDownloadStatus, downloadController and transformBitmap. The base createAction
 * passes createDownloadStatus() into a DownloadStateTracker. Its callback then opens a document, a
 * book or a newspaper issue, depending on the download state and the runtime type of newspaper.
 * AppContext.current() must be non-null when an item is constructed and whenever badge is read, or
 * the non-null assertions throw.
 */
package app.dialogs

import app.context.RouterLookup
import android.content.Context
import android.graphics.Bitmap
import android.view.View

import app.catalog2.CatalogService
import app.activity.ConfigCache
import app.books2.Book
import app.core.ImageUrlBuilder
import app.core.ImageUrlBuilder.Parameters
import app.core.Period
import app.core.Resource
import app.core.ServiceIssue
import app.core.SubscriptionState
import app.di.AppContext
import app.gallery.ServiceCursorHelper
import app.gallery.SleepAwareActivity
import app.image.ScaleSteps
import app.image2.ThumbnailItem
import app.library2.MyLibraryBook
import app.mylibrary.BookOpenHelper
import app.mylibrary.OpenIssueController
import app.mylibrary.OpenNewspaperHelper
import featured.document.dto.DocumentInfo

import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Constructor values are fixed except newspaper. size is the requested preview width, mode decides
 * whether a night edition replaces the issue in previews, and subscription is handed to the
 * tracker and to book opening.
 */
abstract class NewspaperListItem(
    @JvmField var newspaper: ServiceIssue,
    @JvmField val subscription: io.reactivex.disposables.CompositeDisposable,
    @JvmField val baseUrl: String,
    @JvmField val size: Int,
    @JvmField val position: Int,
    @JvmField val mode: NewspaperFilter.FilterMode
) {
    enum class Badge {
        None,
        Free,
        SampleIssue,
        SampleBook,
        Sponsored,
        New
    }

    @JvmField
    val imageLoader: ImageUrlBuilder = ImageUrlBuilder()
    /**
     * Read once at construction, so later configuration changes do not affect the Free badge of an
     * existing item.
     */
    @JvmField
    val freeAllowed: Boolean = AppContext.current()!!.appConfiguration.catalog.freeIssuesAllowed
    /**
     * Computed on first access and kept, so reassigning newspaper afterwards does not change this
     * title.
     */
    @JvmField
    val titleLazy = lazy { newspaper.title ?: "" }
    @JvmField
    val smartEnabledLazy = lazy { newspaper.enableSmart }

    abstract fun bindView(context: Context, view: View, selected: Boolean)
    /**
     * Recomputed on every read. The checks run in a fixed order: sample issue first, then free,
     * then sponsored. The base getter returns only SampleIssue, Free, Sponsored or None. For
     * example, a free and sponsored issue read while a scanned hotspot is active yields Sponsored.
     */
    open val badge: Badge
        get() {
            var hasLapsedService = false
            val hotspotManager = AppContext.current()!!.searchProvider

            // Stays false unless Wi-Fi scanning is enabled and the current scan result is active.
            var connectedToScannedWifi = if (hotspotManager.wifiScanEnabled) {
                hotspotManager.currentResult.isActive()
            } else {
                false
            }

            val serviceName = ServiceCursorHelper.currentService()
            // With no current service or no loaded subscription data, the service counts as not
            // lapsed.
            if (serviceName != null) {
                val subscriptionState =
                    AppContext.current()!!.shelfRepository.serviceSubjects[serviceName]?.value?.data

                hasLapsedService = subscriptionState?.lapsed ?: false
            }

            return when {
                AppContext.current()!!.appConfiguration.catalog.sampleIssueCids.contains(newspaper.getCid()) -> Badge.SampleIssue
                newspaper.isFree && freeAllowed && !connectedToScannedWifi && !hasLapsedService -> Badge.Free
                newspaper.isSponsored -> Badge.Sponsored
                else -> Badge.None
            }
        }

    open val isSmartEnabled: Boolean
        get() = smartEnabledLazy.value

    /**
     * Null by default and passed straight into the tracker built by createAction.
     */
    open fun createDownloadStatus(): CatalogService? {
        return null
    }

    /**
     * Null by default, which makes every book branch in createAction do nothing.
     */
    open val downloadController: BookOpenHelper?
        get() {
            return null
        }

    /**
     * The callback branches on download state. Downloading resumes reading of the tracked item.
     * Cloud opens only books, and only when the item exists and is not busy. Any other state opens
     * documents directly, opens books through the controller, and otherwise downloads and opens
     * the issue.
     */
    open fun createAction(): DownloadStateTracker {
        return DownloadStateTracker(
            newspaper, subscription, createDownloadStatus()
        ) { activity, view, state ->
            if (state.status === NewspaperDownloadProgress.DownloadState.Downloading) {
                state.item?.startReading()
            } else if (state.status === NewspaperDownloadProgress.DownloadState.Cloud) {
                // A null item makes the safe call a no-op, so nothing happens in that case.
                if (state.item == null || state.item.isBusy) {
                    state.item?.clearReading()
                } else {
                    // The router is only checked for presence, and the primary router fragment is
                    // what gets passed to openBookInteractively.
                    val router = RouterLookup.getRouterFragment(activity)
                    if (newspaper is Book) {
                        val book = newspaper as Book

                        if (router != null) {
                            val controller = downloadController
                            if (controller != null) {
                                controller.openBookInteractively(
                                    book,
                                    activity,
                                    RouterLookup.getPrimaryRouterFragment(activity),
                                    subscription
                                )
                            }
                        }
                    } else if (newspaper is MyLibraryBook) {
                        val bookInfo = (newspaper as MyLibraryBook?)?.libraryBook
                        if (router != null && bookInfo != null) {
                            val controller = downloadController
                            if (controller != null) {
                                controller.openBookInteractively(
                                    bookInfo,
                                    activity,
                                    RouterLookup.getPrimaryRouterFragment(activity),
                                    subscription
                                )
                            }
                        }
                    }
                }
            } else {
                if (newspaper is Newspaper) {
                    val paper = newspaper as Newspaper

                    // Documents are opened without a download step and return early, skipping the
                    // book and issue handling below.
                    if (paper.type === Newspaper.NewspaperType.Document) {
                        var info = paper.documentInfo
                        // When no document info is attached, a minimal record is built from cid,
                        // title and text direction.
                        if (info == null) {
                            info = DocumentInfo.DocumentData(
                                paper.cid,
                                paper.title ?: "",
                                null,
                                if (paper.isRightToLeft) "RTL" else "LTR",
                                null,
                                null,
                                null
                            )
                        }
                        // The cast requires the activity to be a SleepAwareActivity, otherwise it
                        // throws ClassCastException.
                        OpenNewspaperHelper.openDocument(activity as SleepAwareActivity, info)
                        return@DownloadStateTracker
                    }
                }
                val router = RouterLookup.getRouterFragment(activity)
                if (newspaper is Book) {
                    val book = newspaper as Book

                    if (router != null) {
                        val controller = downloadController
                        if (controller != null) {
                            controller.openBookInteractively(
                                book,
                                activity,
                                RouterLookup.getPrimaryRouterFragment(activity),
                                subscription
                            )
                        }
                    }
                } else if (newspaper is MyLibraryBook) {
                    val bookInfo = (newspaper as MyLibraryBook?)?.libraryBook
                    if (router != null && bookInfo != null) {
                        val controller = downloadController
                        if (controller != null) {
                            controller.openBookInteractively(
                                bookInfo,
                                activity,
                                RouterLookup.getPrimaryRouterFragment(activity),
                                subscription
                            )
                        }
                    }
                } else {
                    // The issue is identified by cid, issue date, service name and publication
                    // period before being handed to the download-and-open flow.
                    val info = NewspaperInfo()
                    info.also {
                        it.name = newspaper.getCid()
                        it.date = newspaper.issueDate
                        it.location = newspaper.getServiceName()
                        it.type = Newspaper.periodOf(newspaper.schedule)

                    }

                    OpenNewspaperHelper.downloadAndOpen(
                        activity as SleepAwareActivity, OpenIssueController.OpenOptions(info), null
                    )
                }
            }
        }
    }

    /**
     * Returns the bitmap unchanged by default.
     */
    open fun transformBitmap(bitmap: Bitmap): Bitmap {
        return bitmap
    }

    /**
     * Chooses a source in priority order: an explicit preview URL, then a document preview path,
     * then a page-one image URL built from baseUrl. The first two return a GlideUrl or
     * ThumbnailItem, and the last can return null.
     */
    open fun getPreviewImage(): Any? {
        val previewUrl = newspaper.previewUrl
        if (previewUrl != null) {
            // The width is rounded by ScaleSteps so that nearby item sizes request the same image
            // size.
            return com.bumptech.glide.load.model.GlideUrl(
                imageLoader.buildUrl(
                    previewUrl,
                    Parameters(width = ScaleSteps.roundToSmallStep(size))
                ))
        } else if (newspaper is Newspaper && (newspaper as Newspaper).type === Newspaper.NewspaperType.Document) {
            val service = ConfigCache.getConfigSubject().value
            // The document key is the config title followed by the preview path, with a query of
            // "?" plus the cid.
            return ThumbnailItem.create(
                String.format(
                    "%s%s",
                    service?.title,
                    (newspaper as Newspaper).documentPreviewPath
                ), "?" + newspaper.getCid()
            )
        } else {
            val source: ServiceIssue = if (newspaper is Newspaper) {
                var edition = newspaper as Newspaper
                val night = edition.nightEdition
                // The night edition is shown instead of the main issue in every filter mode except
                // LatestIssueDates.
                if (night != null && mode != NewspaperFilter.FilterMode.LatestIssueDates) {
                    edition = night
                }

                edition
            } else {
                newspaper
            }

            val imageOptions = Parameters(
                cid = source.getCid(),
                page = 1,
                date = source.issueDate,
                version = source.getIssueVersion(),
                expungeVersion = source.getExpungeVersion(),
                width = ScaleSteps.roundToSmallStep(size)
            )

            // Returns null when the builder cannot produce a URL. Otherwise the pair's first and
            // second parts become the thumbnail's location and query.
            val rawPreview = imageLoader.buildUrlAndQuery(baseUrl, imageOptions) ?: return null
            return ThumbnailItem.create(rawPreview.first, rawPreview.second)
        }
    }

    /**
     * Only books carry an author. Library books without book data and all other issues give an
     * empty string.
     */
    val authorName: String
        get() = when (val current: Any? = newspaper) {
            is Book -> current.authorName
            is MyLibraryBook -> {
                current.libraryBook?.authorName ?: ""
            }

            else -> ""
        }

    /**
     * Returns an empty string for issues without a date. Irregular and monthly issues show only
     * month name and four-digit year, while other periods use the localized date_format_1 pattern.
     */
    fun formatIssueDate(context: Context): String {
        val issueDate = newspaper.issueDate

        val result = if (issueDate != null) {
            val resources = context

            val format =
                if (Newspaper.periodOf(newspaper.getSchedule()) === Period.Irregular || Newspaper.periodOf(
                        newspaper.getSchedule()
                    ) === Period.Monthly
                ) {
                    SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                } else {
                    SimpleDateFormat(
                        resources.getString(R.string.date_format_1), Locale.getDefault()
                    )
                }

            format.format(issueDate)
        } else {
            ""
        }

        return result
    }

    companion object {
        /**
         * Uses Locale.US so that the eight-digit year-month-day text does not depend on the device
         * locale.
         */
        @JvmField
        val issueDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
    }
}
