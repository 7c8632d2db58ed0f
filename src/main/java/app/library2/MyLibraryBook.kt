/*
 * Represents a book in the user's library, rebuilt from and stored as JSON in additionalRawData.
 * The two property setters keep that JSON in step with the current book and license. BookDetails
 * exposes the book as an Issue. Removal runs the database deletes at once and hands file, page,
 * stats and index cleanup to a background task.
 */
package app.library2

import app.books2.Book
import app.books2.BookLicense
import app.books2.BookWithLicense
import app.core.DatabaseHelper
import app.core.ThreadPool
import app.di.AppComponent3
import app.expunge.ExpungeCleaner
import app.files.JsonUtils
import app.mylibrary2.MyLibraryItemDbAdapter
import app.mylibrary2.MyLibraryStatsDbAdapter
import app.article2.Issue
import com.evsanor.pressreader.android.core.catalog.Newspaper
import library.MyLibraryItem
import logging.Logger2 as Logger
import pagestore.PagesTable
import util.IoUtils

/**
 * A library item whose book and license are kept serialized as JSON in additionalRawData, which is the
 * form it is rebuilt from.
 */
class MyLibraryBook : MyLibraryItem {

    /**
     * Every assignment of a non-null book rewrites additionalRawData so the stored JSON matches the
     * current book and license.
     */
    var libraryBook: Book? = null
        set(value) {
            field = value
            value?.let {
                // The license is read from the current serviceData, so setting the book after the
                // license keeps both in the JSON.
                additionalRawData = JsonUtils.legacyDateGson.toJson(BookWithLicense(it, serviceData), BookWithLicense::class.java)
            }
        }

    var serviceData: BookLicense? = null
        set(value) {
            field = value
            // With no book set, a new license is held but not written to additionalRawData.
            libraryBook?.let {
                additionalRawData = JsonUtils.legacyDateGson.toJson(BookWithLicense(it, serviceData), BookWithLicense::class.java)
            }
        }

    private val serviceName2: String = ""

    val bookDetails: BookDetails

    /**
     * Create a Library Item
     */
    constructor(libraryBook: Book, serviceData: BookLicense?) : super() {
        catalogType = Newspaper.NewspaperType.Book
        // The setters on the next two lines serialize the same pair again. This first write only
        // makes sure additionalRawData is set before them.
        additionalRawData = JsonUtils.legacyDateGson.toJson(BookWithLicense(libraryBook, serviceData), BookWithLicense::class.java)
        defaultFlags = 128

        this.libraryBook = libraryBook
        this.serviceData = serviceData
        // bookDetails is assigned last because it wraps this fully set-up object.
        bookDetails = BookDetails(this)
    }

    /**
     * The argument is the stored BookWithLicense JSON. Null leaves the book unset, so getCid,
     * getTitle and getIssueId return empty strings.
     */
    constructor(expungeStatus: String?) : super() {
        catalogType = Newspaper.NewspaperType.Book
        this.additionalRawData = expungeStatus
        defaultFlags = 128

        val bookWithLicense = if (expungeStatus != null) {
            JsonUtils.legacyDateGson.fromJson(expungeStatus, BookWithLicense::class.java)
        } else {
            null
        }
        bookWithLicense?.apply {
            // Going through the setters re-serializes the parsed pair, which rewrites
            // additionalRawData in legacyDateGson's form.
            this@MyLibraryBook.libraryBook = book
            this@MyLibraryBook.serviceData = license
        }
        bookDetails = BookDetails(this)
    }

    override fun getCid(): String = libraryBook?.cid ?: ""

    override fun getIssueVersion(): Int {
        return 0
    }

    override fun getPreviewUrl(): String? = libraryBook?.previewUrl

    override fun getServiceName(): String {
        return serviceName2
    }

    override fun getTitle(): String = libraryBook?.title ?: ""

    override fun isSponsored(): Boolean = libraryBook?.isSponsored ?: false

    override fun removeItem() {
        // A queued download is cancelled first, so it cannot keep writing files for an item that
        // is being removed.
        if (isQueued()) {
            cancelDownload()
        }
        AppComponent3.current().pressManager.removeItem(this, true)
        MyLibraryItemDbAdapter.deleteItem(this)
        val cid = cid
        // The !! throws NullPointerException if the app component has no database helper.
        val databaseOpenHelper: DatabaseHelper = AppComponent3.current().databaseHelper!!
        val db = databaseOpenHelper.openDatabase()
        try {
            // Deletes the book's row by cid. A failure is only logged, so the rest of the removal
            // still runs.
            db?.delete("books", "cid=?", arrayOf(cid))
        } catch (e: Exception) {
            Logger.d(e)
        }

        // The same object is passed as both the generic item and the book. File and index cleanup
        // then runs on the common pool, after this method returns.
        ThreadPool.COMMON.submit(BookRemovalTask(this, this))
    }

    class BookRemovalTask(private val item: MyLibraryItem, private val book: MyLibraryBook) : ThreadPool.CancellableTask() {
        override fun run() {
            PagesTable.deleteForItem(item)
            ExpungeCleaner.deleteExpunges(item)
            MyLibraryStatsDbAdapter.deleteStatistics(book.issueId)
            book.clearCacheDir()
            // The cache is cleared through the book first, then the directory itself is deleted
            // recursively.
            IoUtils.deleteRecursively(book.getCacheDir())

            AppComponent3.current().dbAdapter.deleteIssueIndex(item)
        }
    }

    override val imageUrl: String?
        get() = ""

    override fun getIssueInfo(): Issue = bookDetails

    /**
     * For example, cid "abc" gives "book_id_abc". With no book, the id is the empty string.
     */
    override fun getIssueId(): String = libraryBook?.let { "book_id_${it.cid}" } ?: ""

    override fun getName(): String = ""

}
