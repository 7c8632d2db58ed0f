/*
 * Opens a library book through a chain of Rx steps. First, openBook asks checkOfflineAccess
 * whether the network can be used; with no network, or with the fallback service offline, it
 * serves the locally stored item and its saved license if they are still valid. Otherwise it
 * fetches the book's content when missing and resolves a license by purchase, renewal or a new
 * request, chosen from the stored item's state and expiry. It then saves the item to the library
 * database and the press manager. Results reach the main thread, where a renewal message or an
 * error dialog is shown before the caller's callback runs.
 */
package app.mylibrary

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import app.books2.AccessResult
import app.books2.Book
import app.books2.BookLicense
import app.books2.BookRenewLicenseMessage
import app.books2.RenewStatus
import app.logging.BookPurchasePopup
import app.catalog2.CatalogService
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookCanNotBeOpenedOfflineException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookDownloadingLimitException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookNotAvailableException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.PaidBookException
import com.evsanor.pressreader.android.core.catalog.books.data.exception.RenewBookFailedException
import app.core.NetworkUtils
import app.core.isClockRolledBack
import app.di.AppComponent3
import reactive.ValueRelay
import app.events.ItemStateEvent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import library.MyLibrary
import app.mylibrary2.MyLibraryItemDbAdapter
import app.library2.MyLibraryBook
import timber.log.Timber
import progress.ActionHandler
import java.util.Calendar

/**
 * Holds the catalog repository used for fetch, license and purchase calls, and the service cache
 * whose fallback service's offline flag counts the same as having no network.
 */
class BookOpenHelper(val booksRepository: CatalogService, val serviceManager: ServiceCache) {

    /**
     * Carries the library item to open together with the license and any renewal message that must
     * be shown before it opens.
     */
    data class OpenBookDetails(val myLibraryBookItem: MyLibraryBook, val licenseWithMessage: LicenseeWithMessage)
    /**
     * The message is null on the offline path and after a plain purchase check; only the renewal
     * paths can carry one.
     */
    data class LicenseeWithMessage(val license: BookLicense, val bookRenewLicenseMessage: BookRenewLicenseMessage?)

    /**
     * Ready lets the full online chain run; Offline carries the stored item and its saved license
     * so no network call is made.
     */
    sealed class OpenBookResult {
        object Ready : OpenBookResult()
        data class Offline(val myLibraryBookItem: MyLibraryBook, val license: BookLicense) : OpenBookResult()
    }
    /**
     * Passes allowDownload as false, which reaches resolveLicense as freePreview and
     * createOfflineBook as the read flag.
     */
    fun openBookInteractively(book: Book, activity: Activity, routerFragment: RouterFragment? = null, compositeDisposable: CompositeDisposable) {
        openBook(book, false, activity, routerFragment, {
            val myLibraryBookItem = it.myLibraryBookItem
            val libraryBook = myLibraryBookItem.libraryBook
            if (myLibraryBookItem.isComplete && libraryBook != null) {
                // opening a completed book always fails here: this version's router has no book
                // reader to hand it to (NavigationRouter.reader() is in no file)
                throw NullPointerException()
            } else {
                // Items that are not yet complete, or that have no library book attached, start a
                // download instead.
                myLibraryBookItem.startDownload(false)
                Unit
            }
        }, compositeDisposable)
    }

    fun openBook(book: Book, allowDownload: Boolean, activity: Activity, routerFragment: RouterFragment? = null, onOpen: (OpenBookDetails) -> Unit, compositeDisposable: CompositeDisposable) {
        // checkOfflineAccess is called while the chain is assembled, so its network check and item
        // lookup run on the calling thread; only the steps inside flatMap run on the io scheduler.
        val disposable = checkOfflineAccess(book)
                .flatMap<OpenBookDetails> { openBookResult ->
                    when (openBookResult) {
                        is OpenBookResult.Offline -> Single.just(OpenBookDetails(openBookResult.myLibraryBookItem, LicenseeWithMessage(openBookResult.license, null)))
                        // In the online path each step uses the result of the step before it:
                        // fetch, then license, then save. Any error skips the remaining steps and
                        // goes to the error handler.
                        OpenBookResult.Ready -> fetchBook(this, book).flatMap { fetchedBook ->
                            resolveLicense(this, fetchedBook, allowDownload).flatMap { licenseWithMessage ->
                                createOfflineBook(this, fetchedBook, licenseWithMessage.license, allowDownload)
                                        .map { myLibraryBookItem -> OpenBookDetails(myLibraryBookItem, licenseWithMessage) }
                            }
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ActionHandler<OpenBookDetails>(activity, R.string.dlg_opening))
                .subscribe(
                        {
                            // onOpen runs only when showLicenseMessage calls back, which with a
                            // renewal message waits for the user to press the close button.
                            showLicenseMessage(this, activity, routerFragment, it) {
                                onOpen(it)
                            }
                        },
                        {
                            Timber.tag("OpenBookHelper").e(it, "%s", it.message ?: "")
                            // Each failure is logged first and then mapped to its dialog, popup or
                            // toast.
                            showPurchaseError(this, activity, routerFragment, it)
                        }
                )
        // Adding the subscription lets the caller dispose it, which stops the chain and its
        // callbacks.
        compositeDisposable.add(disposable)
    }

    fun checkOfflineAccess(book: Book?): Single<OpenBookResult> {
        return when {

            book == null -> {
                Single.error(Exception("Book can not be null."))
            }

            else -> {
                // A fallback service reporting offline is treated like a lost connection, so the
                // stored license is used even when the device is connected.
                val offlineService = serviceManager.fallbackService?.offline == true
                if (NetworkUtils.isNetworkConnected() && !offlineService) {
                    Single.just(OpenBookResult.Ready)
                } else {
                    val myLibraryBookItem = findBookItem(book)
                    val context: Context? = AppComponent3.current().appContext
                    if (myLibraryBookItem != null) {
                        // The app context must be non-null here, because the !! throws otherwise.
                        val clockRolledBack = isClockRolledBack(context!!)
                        // the offline access period is over once this date has passed
                        val isPublicationInFuture = myLibraryBookItem.publishDate?.let { date ->
                            date.before(Calendar.getInstance().time)
                        } ?: false
                        // Offline opening needs three things: a stored license, a publishDate that
                        // has not yet passed (a null date also passes), and a clock that has not
                        // been rolled back. For example, a publishDate set 14 days ahead by
                        // createOfflineBook allows opening until those days run out. A failure of
                        // any of the three gives BookCanNotBeOpenedOfflineException.
                        myLibraryBookItem.serviceData
                                ?.takeIf { !isPublicationInFuture }
                                ?.takeIf { !clockRolledBack }
                                ?.let {
                                    Single.just<OpenBookResult>(OpenBookResult.Offline(myLibraryBookItem, it))
                                } ?: Single.error(BookCanNotBeOpenedOfflineException())
                    } else {
                        // Without a library item nothing was saved for offline use, so this fails
                        // with the same exception.
                        Single.error(BookCanNotBeOpenedOfflineException())
                    }
                }
            }
        }
    }

    companion object {

        /**
         * With no renewal message, onClose runs at once. With one, a dialog is shown and onClose
         * runs only from its close button, so the positive button hands off to the router listener
         * and leaves the book unopened.
         */
        fun showLicenseMessage(booksOpenHelper: BookOpenHelper, activity: Activity, routerFragment: RouterFragment? = null, openBookDetails: OpenBookDetails, onClose: () -> Unit) {

            val renewMessage: BookRenewLicenseMessage? = openBookDetails.licenseWithMessage.bookRenewLicenseMessage

            renewMessage?.apply {
                // For example, a defaultValue of "{days} days left" with args mapping days to "7"
                // becomes "7 days left"; placeholders that have no matching arg stay as written.
                var message = this.defaultValue
                // fill in the "{key}" placeholders of the message
                args?.forEach { (key, value) ->
                    message = message.replace("{" + key + "}", value)
                }
                AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(activity.getString(R.string.books_license_expired_button_open_map),
                                RouterDialogPositiveListener(routerFragment))
                        .setNegativeButton(activity.getString(R.string.close)) {
                            dialogInterface, i ->
                            onClose()
                        }
                        .show()
            } ?: onClose()

        }

        fun showPurchaseError(booksOpenHelper: BookOpenHelper, activity: Activity, routerFragment: RouterFragment? = null, error: Throwable) {
            when (error) {

                is PaidBookException -> {
                    // Without a router fragment or its view there is no anchor for the popup, so a
                    // paid-book error then shows nothing.
                    val view = routerFragment?.view ?: return
                    BookPurchasePopup(ContextThemeWrapper(view.context, R.style.Theme_Pressreader), BookPurchasePopup.PopupContent.EmptyContent).apply {
                        setAnimationStyle(R.style.DropdownPopupAnimation)
                        showAtLocation(view, Gravity.CENTER, 0, 0)
                    }
                }

                is BookNotAvailableException,
                is RenewBookFailedException,
                is BookCanNotBeOpenedOfflineException -> {
                    // An unavailable book, a failed renewal and missing offline access all share
                    // one license-expired dialog, whose positive button goes to the router
                    // listener.
                    AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.books_license_expired_title))
                            .setMessage(activity.getString(R.string.books_license_expired_message))
                            .setPositiveButton(activity.getString(R.string.books_license_expired_button_open_map), RouterDialogListener(routerFragment))
                            .setNegativeButton(activity.getString(R.string.close)) { dialog, _ -> dialog.dismiss() }
                            .show()
                }

                is BookDownloadingLimitException -> {
                    AlertDialog.Builder(activity)
                            .setMessage(R.string.books_downloading_limit_message)
                            .setNegativeButton(activity.getString(R.string.btn_ok), DismissDialogListener())
                            .show()
                    // Records that the download limit was reached, after the dialog is shown.
                    AppComponent3.current().eventStorage.onDownloadingLimitReached()
                }

                else -> {
                    // Any other error shows its message as a short toast.
                    Toast.makeText(activity, error.message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        fun findBookItem(book: Book?): MyLibraryBook? {
            // Looks the item up by "book_id_" plus the book's cid and returns null when it is
            // absent or is not a MyLibraryBook. A null book throws NullPointerException at the !!
            // before any lookup.
            return AppComponent3.current().pressManager.findById("book_id_" + book!!.cid) as? MyLibraryBook
        }

        fun removeSample(booksOpenHelper: BookOpenHelper, book: Book) {
            val myLibraryBook = findBookItem(book)
            if (myLibraryBook != null) {
                // Only items marked as read are cleared. The download is cancelled before the
                // cache and files are removed, state is reset to 0 and saved, and SAMPLE_REMOVED
                // is emitted to listeners.
                if (myLibraryBook.isRead) {
                    myLibraryBook.cancelDownload()
                    myLibraryBook.clearCacheDir()
                    myLibraryBook.cleanupFiles()
                    myLibraryBook.state.set(0)
                    MyLibraryItemDbAdapter.updateState(myLibraryBook.state.get(), myLibraryBook.rowId)
                    myLibraryBook.isRead = false
                    // The read flag is saved by this full item update, which comes after the
                    // separate state update.
                    MyLibraryItemDbAdapter.updateItem(myLibraryBook)
                    ValueRelay.DEFAULT.emit(ItemStateEvent(myLibraryBook, ItemStateEvent.ItemStateType.SAMPLE_REMOVED))
                }
            }
        }

        fun fetchBook(booksOpenHelper: BookOpenHelper, book: Book?): Single<Book> {
            return when {
                book == null -> {
                    Single.error(Exception("Book can not be null."))
                }
                // A book without content is fetched again from the repository by its cid; a book
                // with content is used as it is.
                book.content == null -> {
                    booksOpenHelper.booksRepository.findNewspaper(book.cid)
                }
                else -> {
                    Single.just(book)
                }
            }
        }

        fun resolveLicense(booksOpenHelper: BookOpenHelper, book: Book?, freePreview: Boolean): Single<LicenseeWithMessage> {
            // Picks a license source from the stored library item. A missing item or license means
            // a purchase check; an item marked read means a purchase check and new pages;
            // otherwise the choice depends on expiry and content id.
            val myLibraryBookItem = findBookItem(book)
            val serviceData: BookLicense? = myLibraryBookItem?.serviceData
            return if (serviceData != null) {
                 // A stored item marked as read, when no free preview is asked for, is checked for
                 // purchase and gets new pages, skipping the expiry and renewal logic.
                 if (myLibraryBookItem!!.isRead && !freePreview) {
                    booksOpenHelper
                             .ensurePurchased(book, false)
                            .flatMap {
                                booksOpenHelper.booksRepository.getIssuePages(book!!, freePreview)
                                        .map { license -> LicenseeWithMessage(license, null) }
                            }
                } else {
                    val time = Calendar.getInstance().time.time
                    val expirationDate = serviceData.rights.expirationDate
                    // A missing expiration date counts as 0, so any current time is later and the
                    // license is treated as expired. With the time at 1000 ms and expiration at
                    // 500 ms this branch is also taken; with expiration at 2000 ms the content
                    // check runs instead.
                    if (time > (expirationDate?.time ?: 0L)) {
                        // An expired license is replaced by a new one, and if that request fails a
                        // renewal is tried instead.
                        booksOpenHelper.createLicense(myLibraryBookItem, null)
                                .onErrorResumeNext { _: Throwable ->
                                    booksOpenHelper.renewLicense(myLibraryBookItem)
                                }
                    } else {
                        val libraryBook = myLibraryBookItem.libraryBook
                        val libraryBookContentId = libraryBook?.content?.contentId

                        val bookContentId = book?.content?.contentId
                        // Two known, different content ids mean the stored sample no longer
                        // matches the book, so the sample is removed before a new license is
                        // created.
                        if (libraryBookContentId != null && bookContentId != null && libraryBookContentId != bookContentId) {
                            Single.fromCallable {
                                removeSample(booksOpenHelper, book!!)
                            }.flatMap {
                                booksOpenHelper.createLicense(myLibraryBookItem, null)
                            }

                        } else {
                            // When the content matches or an id is unknown, renewal runs, but the
                            // stored license is returned and only the renewal message is taken
                            // from the result.
                            booksOpenHelper
                                    .renewLicense(myLibraryBookItem)
                                    .map { data ->
                                        LicenseeWithMessage(serviceData, data.bookRenewLicenseMessage)
                                    }
                        }
                    }
                }
            } else {
                 // With no stored license, purchase is checked (skipped for a free preview) and
                 // pages are requested with the freePreview flag.
                 booksOpenHelper
                         .ensurePurchased(book, freePreview)
                        .flatMap {
                            booksOpenHelper.booksRepository.getIssuePages(book!!, freePreview)
                                    .map { license -> LicenseeWithMessage(license, null) }
                        }
            }
        }

        fun applyLicense(libraryBook: MyLibraryBook, license: BookLicense?, isRead: Boolean) {
            // A null license leaves the item untouched. Otherwise the listeners are replaced by
            // the single publication url, the read flag is set and the license is stored. Nothing
            // is written to the database here.
            license?.let { data ->
                libraryBook.listeners.clear()
                val publicationUrl = data.publicationUrl
                libraryBook.listeners.add(publicationUrl)

                libraryBook.isRead = isRead

                // LibraryUpdatedEvent fires only when the subscribed flag actually changes from
                // true to false.
                if (libraryBook.isSubscribed) {
                    libraryBook.isSubscribed = false
                    ValueRelay.DEFAULT.emit(MyLibrary.LibraryUpdatedEvent())
                }

                libraryBook.serviceData = data
            }
        }
    }

    fun renewLicense(myLibraryBookItem: MyLibraryBook): Single<LicenseeWithMessage> {
        // Asks the repository for the renewal status and branches on it. An item with no library
        // book fails at once.
        return myLibraryBookItem.libraryBook?.let { book ->
            booksRepository
                    .getIssueDetails(book)
                    .flatMap<LicenseeWithMessage> { licenseRenew ->
                        when (licenseRenew.status) {
                            RenewStatus.RENEWED -> {
                                // A renewed status fetches and stores a new license, keeping the
                                // server's message for the dialog.
                                createLicense(myLibraryBookItem, licenseRenew.message)
                            }

                            RenewStatus.PURCHASE_REQUIRED -> {
                                // Any purchase failure, such as PaidBookException, becomes
                                // RenewBookFailedException, so the user sees the expired-license
                                // dialog rather than the purchase popup.
                                ensurePurchased(book, false)
                                        .onErrorResumeNext { _: Throwable -> Single.error(RenewBookFailedException()) }
                                        .flatMap { createLicense(myLibraryBookItem, null) }
                            }

                            else -> {
                                // Other statuses keep the stored license and pass the message on;
                                // an item with no stored license errors here.
                                myLibraryBookItem.serviceData.let { data ->
                                    data?.let {
                                        Single.just(LicenseeWithMessage(it, licenseRenew.message))
                                    }
                                } ?: Single.error(Exception("Renew license - License can not be null."))
                            }
                        }
                    }
        } ?: Single.error(Exception("Renew license - Book can not be null."))
    }

    fun createLicense(myLibraryBookItem: MyLibraryBook, renewMessage: BookRenewLicenseMessage?): Single<LicenseeWithMessage> {
        // Pages are requested with the item's read flag. doOnSuccess stores the license on the
        // item before it is wrapped with the given message.
        return myLibraryBookItem.libraryBook?.let { book ->
            booksRepository
                    .getIssuePages(book, myLibraryBookItem.isRead)
                    .doOnSuccess {
                        applyLicense(myLibraryBookItem, it, myLibraryBookItem.isRead)
                    }
                    .map { license ->
                        LicenseeWithMessage(license, renewMessage)
                    }
        } ?: Single.error(Exception("Create License - book can not be null."))
    }

    fun createOfflineBook(booksOpenHelper: BookOpenHelper, book: Book, license: BookLicense?, isFreePreview: Boolean): Single<MyLibraryBook> {
        // An existing item gets the license applied and is updated in place. A new item is built
        // from the book and license, inserted to get its row id, and added to the press manager.
        // When online, publishDate is moved 14 days ahead, which is the date checkOfflineAccess
        // compares against.
        var myLibraryBookItem = findBookItem(book)
        val result: Single<MyLibraryBook>
        if (myLibraryBookItem != null) {
            applyLicense(myLibraryBookItem, license, isFreePreview)
            val offlineService = booksOpenHelper.serviceManager.fallbackService?.offline == true
            if (NetworkUtils.isNetworkConnected() && !offlineService) {
                // keep the book available offline for 14 days
                val calendar: Calendar = Calendar.getInstance()
                // For example, opening on day 100 of the year gives day 114; Calendar.add moves
                // into the next year when needed.
                calendar.add(Calendar.DAY_OF_YEAR, 14)
                val date = calendar.time
                myLibraryBookItem.publishDate = date
                MyLibraryItemDbAdapter.updateItem(myLibraryBookItem)
            }
            MyLibraryItemDbAdapter.updateItem(myLibraryBookItem)
            result = Single.just(myLibraryBookItem)
        } else {
            myLibraryBookItem = MyLibraryBook(book, license)
            applyLicense(myLibraryBookItem, license, isFreePreview)
            val offlineService = booksOpenHelper.serviceManager.fallbackService?.offline == true
            if (NetworkUtils.isNetworkConnected() && !offlineService) {
                val myLibraryBookItem2: MyLibraryBook? = myLibraryBookItem
                val calendar2 = Calendar.getInstance()
                calendar2.add(Calendar.DAY_OF_YEAR, 14)
                myLibraryBookItem2?.publishDate = calendar2.time
                MyLibraryItemDbAdapter.updateItem(myLibraryBookItem)
            }
            // The insert returns the row id that later state and item updates use.
            myLibraryBookItem.rowId = MyLibraryItemDbAdapter.insertItem(myLibraryBookItem)
            AppComponent3.current().pressManager.addItem(myLibraryBookItem, false)
            result = Single.just(myLibraryBookItem)
        }
        return result
    }

    fun ensurePurchased(book: Book?, freePreview: Boolean): Single<Unit> {
        if (book != null) {
            // A free preview succeeds without asking the repository.
            if (freePreview) {
                return Single.just(Unit)
            } else {
                return booksRepository.getIssueSummary(book).flatMap<Unit> { accessResult ->
                    val myLibraryBookItem = findBookItem(book)
                    // A status result passes, a purchase result triggers purchaseAccess, and an
                    // unavailable result means a paid book. An empty result means a failed renewal
                    // when the book is already in the library, and an unavailable book otherwise.
                    when (accessResult) {
                        is AccessResult.StatusResult -> Single.just(Unit)
                        is AccessResult.PurchaseResult -> booksRepository.purchaseAccess(accessResult.bookPurchaseProduct)
                        is AccessResult.Unavailable -> Single.error(PaidBookException())
                        is AccessResult.Empty -> if (myLibraryBookItem != null) Single.error(RenewBookFailedException()) else Single.error(BookNotAvailableException())
                    }
                }
            }
        } else {
            return Single.error(Exception("Purchase book - book can not be null."))
        }
    }

}
