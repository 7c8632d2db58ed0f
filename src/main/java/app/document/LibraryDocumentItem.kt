/*
 * Represents a document as a library item, built either from a document record or from serialized
 * JSON; in both cases the JSON is kept in additionalRawData. It answers the MyLibraryItem queries
 * for ids, title, page count and preview URL from the document data and the parsed formats.
 * Loading pages runs a ContentsLoader on the computation scheduler. Removal cancels a queued
 * download, drops the item from the press manager and the item database, and then hands file,
 * statistics and index deletion to a CleanupTask on the common thread pool.
 */
package app.document

import android.text.TextUtils
import app.article2.Issue
import com.google.gson.GsonBuilder
import com.evsanor.pressreader.android.core.catalog.Newspaper
import app.core.ThreadPool
import app.mylibrary2.MyLibraryItemDbAdapter
import app.mylibrary2.MyLibraryStatsDbAdapter
import app.di.AppComponent3
import featured.DocumentDto
import featured.document.dto.DocumentInfo
import featured.FormatDto
import featured.document.dto.FeaturedDocumentThumbnailDto
import util.IoUtils
import library.MyLibraryItem
import pagestore.PagesTable
import timber.log.Timber
import io.reactivex.Single as ObservableSingle
import java.io.IOException

class LibraryDocumentItem : MyLibraryItem {
    /**
     * Both constructors set this, but after an IOException in the serialized constructor it stays
     * uninitialised, and any access then throws.
     */
    lateinit var document: DocumentInfo.DocumentData
    /**
     * Only the serialized constructor sets formats; getPageCount looks at them before the
     * document's own count.
     */
    var formats: List<FormatDto>? = null

    /**
     * Serializes a DocumentDto of the document into additionalRawData; the thumbnail is built only
     * when previewInfo exists.
     */
    constructor(document: DocumentInfo.DocumentData) : super() {
        catalogType = Newspaper.NewspaperType.Document
        this.document = document
        val gson = GsonBuilder().create()
        val thumbnail = document.previewInfo?.let { FeaturedDocumentThumbnailDto(it.width, it.height, it.imageId) }
        additionalRawData = gson.toJson(
            DocumentDto(document.id, document.title, document.subtitle, null, null, thumbnail, null)
        )
        this.state.set(0)
    }

    constructor(serialized: String?) : super() {
        catalogType = Newspaper.NewspaperType.Document
        this.additionalRawData = serialized
        try {
            // A null string throws an Exception that the IOException handler below does not catch,
            // so construction fails.
            val dto = serialized?.let { GsonBuilder().create().fromJson(it, DocumentDto::class.java) }
                ?: throw Exception("Null value")
            // The parsed info must be DocumentData, otherwise the cast throws.
            this.document = dto.info as DocumentInfo.DocumentData
            this.formats = dto.formats
            // Only the exact string "RTL" sets right to left; any other value, including null,
            // gives 0.
            this.rightToLeft = if (dto.direction == "RTL") 1 else 0
        } catch (e: IOException) {
            Timber.tag("MyLibraryDocumentItem").d(e)
        }
        this.state.set(0)
    }

    // Numeric id built from the document id followed by its version (0)
    fun getNumericId(): Long {
        val documentId = document.id
        // Document id 42 gives 420.
        val hash = documentId.toIntOrNull() ?: document.id.hashCode()
        // Appending the digit multiplies by ten, and any Int times ten fits in a Long, so toLong
        // cannot overflow.
        return ("${hash}0").toLong()
    }

    override fun isRightToLeft(): Boolean {
        return rightToLeft == 1
    }

    override fun getCid(): String {
        return document.id.toString()
    }

    /**
     * The version 0 matches the digit that getNumericId appends.
     */
    override fun getIssueVersion(): Int = 0

    override fun getTitle(): String {
        return document.title
    }

    override fun getIssueId(): String {
        // CleanupTask uses this id as the key for deleting statistics.
        return "doc_id_" + document.id
    }

    override fun getServiceName(): String = ""

    fun getSubtitle(): String {
        return ""
    }

    fun getPublisherName(): String {
        return ""
    }

    // Page count of the first format whose page list is missing or not empty
    override fun getPageCount(): Int {
        // A zero count means "not computed", so a document that really has zero pages is recounted
        // on every call.
        if (pageCount == 0) {
            // When no format qualifies, including an empty format list, the document page count is used.
            pageCount = formats?.firstOrNull { it.pages?.size != 0 }?.pages?.size ?: document.pageCount ?: 0
        }
        return pageCount
    }

    override fun getPreviewUrl(): String? {
        val service = AppComponent3.current().serviceManager.getCurrentService()
        var url: String? = null
        val baseUrl = service?.serviceUrl
        // With no current service, or an empty service URL, the result stays null.
        if (!TextUtils.isEmpty(baseUrl)) {
            url = String.format("%s%s", baseUrl, document.previewInfo?.url)
        }
        return url
    }

    fun getThumbnailWidth(): Int {
        return document.previewInfo?.width ?: 0
    }

    fun getThumbnailHeight(): Int {
        return document.previewInfo?.height ?: 0
    }

    /**
     * A new DocumentIssue is created on every call.
     */
    override fun getIssueInfo(): Issue = DocumentIssue(this)

    override fun loadPages(force: Boolean): ObservableSingle<*> {
        // Nothing runs until subscribed; ContentsLoader then runs on the computation scheduler.
        return ObservableSingle.fromCallable(
            ContentsLoader(this)
        ).subscribeOn(
            io.reactivex.schedulers.Schedulers.computation()
        )
    }

    override fun clearListener() {
        progressListener = null
    }

    override fun setProgressListener(l: MyLibraryItem.ProgressListener?) {
        progressListener = l
    }

    /**
     * A queued download is cancelled first; the item then leaves the press manager and the
     * database, and only after that is file and index cleanup scheduled on another thread.
     */
    override fun removeItem() {
        if (isQueued()) {
            cancelDownload()
        }
        AppComponent3.current().pressManager.removeItem(this, false)
        MyLibraryItemDbAdapter.deleteItem(this)
        // The same object is passed both as the item and as the document item.
        ThreadPool.COMMON.submit(CleanupTask(this, this))
    }

}

// Removes the stored data of a deleted item in the background
class CleanupTask(
    val item: MyLibraryItem, val documentItem: LibraryDocumentItem
) : ThreadPool.CancellableTask() {
    /**
     * Deletes the page rows, the statistics keyed by issue id, the cache contents and then the
     * cache directory itself, and finally the issue index.
     */
    override fun run() {
        PagesTable.deleteForItem(item)
        MyLibraryStatsDbAdapter.deleteStatistics(documentItem.getIssueId())
        documentItem.clearCacheDir()
        IoUtils.deleteRecursively(documentItem.getCacheDir())
        AppComponent3.current().dbAdapter.deleteIssueIndex(item)
    }
}
