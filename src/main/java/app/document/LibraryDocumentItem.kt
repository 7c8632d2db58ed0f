package app.document

import android.text.TextUtils
import articles.ArticlesTable
import com.google.gson.GsonBuilder
import com.evsanor.pressreader.android.core.catalog.Newspaper
import dimens.DeviceUtils
import app.core.ThreadPool
import app.mylibrary2.MyLibraryItemDbAdapter
import app.mylibrary2.MyLibraryStatsDbAdapter
import app.di.AppComponent3
import downloads.DownloadCompletedEvent
import reactive.ValueRelay
import featured.DocumentDto
import featured.document.dto.ElementDto
import featured.FeaturedDocumentEntity.Document
import featured.FormatDto
import featured.document.dto.FeaturedDocumentFormatPageDto
import featured.document.dto.RectDto
import featured.document.dto.FeaturedDocumentThumbnailDto
import util.IoUtils
import layout.PageLayout
import library.MyLibraryItem
import pagestore.PagesTable
import service.Service
import timber.log.Timber
import java.io.IOException

/**
 * Library entry for a featured document, stored as JSON of its DTO so it can be rebuilt from the
 * string constructor.
 */
class LibraryDocumentItem : MyLibraryItem {
    private val layout: PageLayout by lazy { DocumentPageLayout(this) }
    lateinit var document: Document

    constructor(document: Document) : super() {
        catalogType = Newspaper.NewspaperType.Document
        this.document = document
        // Nested lists drop null formats and pages before mapping; null page elements stay null.
        val gson = GsonBuilder().create()
        val thumbnail = document.thumbnail?.let { FeaturedDocumentThumbnailDto(it.width, it.height, it.url) }
        val formats = document.formats?.filterNotNull()?.map { format ->
            FormatDto(
                format.id,
                format.name,
                format.order,
                format.pages?.filterNotNull()?.map { page ->
                    FeaturedDocumentFormatPageDto(
                        page.number,
                        page.width,
                        page.height,
                        page.url,
                        page.elements?.map { element ->
                            ElementDto(
                                element.id,
                                element.type,
                                element.rects.map { rect -> RectDto(rect.x, rect.y, rect.width, rect.height) }
                            )
                        }
                    )
                }
            )
        }
        json = gson.toJson(
            DocumentDto(
                document.id,
                document.title,
                document.description,
                document.direction,
                document.version,
                thumbnail,
                formats
            )
        )
        // Both constructors set the same item type, so a restored item matches a freshly built
        // one.
        itemType = 132
        this.state = 0
    }

    constructor(serialized: String?) : super() {
        catalogType = Newspaper.NewspaperType.Document
        this.json = serialized
        itemType = 132
        try {
            // A null string throws a plain Exception, which the IOException catch does not handle,
            // so it reaches the caller.
            val dto = serialized?.let { GsonBuilder().create().fromJson(it, DocumentDto::class.java) }
                ?: throw Exception("Null value")
            this.document = dto.toEntity()
        } catch (e: IOException) {
            Timber.tag("MyLibraryDocumentItem").d(e)
        }
        this.state = 0
    }

    // Numeric id built from the document id followed by its version
    override fun getNumericId(): Long {
        val documentId = document.id
        // Document id 42 with version 3 gives 423; without a version, 420.
        val hash = (documentId as? Int) ?: document.id.hashCode()
        // A negative hash keeps its minus sign, and a long hash plus version can exceed the Long
        // range and throw.
        return ("$hash${document.version ?: 0}").toLong()
    }

    override fun isRightToLeft(): Boolean {
        return document.direction == "RTL"
    }

    override fun getCid(): String {
        return document.id.toString()
    }

    override val issueVersion: Int
        get() = 0

    override fun getTitle(): String? {
        return document.title
    }

    override fun getUniqueKey(): String {
        return "doc_id_" + document.id
    }

    override val serviceName: String
        get() = ""

    override fun getSubtitle(): String {
        return ""
    }

    override fun getPublisherName(): String {
        return ""
    }

    // Page count of the first format whose page list is missing or not empty
    override fun getPageCount(): Int {
        // Zero doubles as "not computed", so a document with no pages is recounted on every call.
        if (cachedPageCount == 0) {
            // first throws when no format qualifies, including an empty format list.
            cachedPageCount = document.formats?.first { it?.pages?.size != 0 }?.pages?.size ?: 0
        }
        return cachedPageCount
    }

    override fun getThumbnailUrl(size: Int): String? {
        val service = Service.current().getValue() as Service?
        var url: String? = null
        val baseUrl = service?.baseUrl
        // Without a current service or base URL the result is null; a missing thumbnail url is
        // formatted as "null".
        if (!TextUtils.isEmpty(baseUrl)) {
            url = String.format("%s%s", baseUrl, document.thumbnail?.url)
        }
        return url
    }

    override fun getThumbnailWidth(): Int {
        return document.thumbnail?.width ?: 0
    }

    override fun getThumbnailHeight(): Int {
        return document.thumbnail?.height ?: 0
    }

    override fun loadDocument(force: Boolean): io.reactivex.Single<*> {
        return io.reactivex.Single.fromCallable(
            DocumentLoadCallable(this)
        ).subscribeOn(
            io.reactivex.schedulers.Schedulers.computation()
        )
    }

    override fun markDownloaded() {
        setDownloaded(true)
    }

    override fun setDownloaded(full: Boolean) {
        if (full) {
            // Full download sets both the 0x1000 and 0x100 bits; partial sets 0x100 and clears
            // 0x1000.
            flags.set(flags.get() or 0x1100)
        } else {
            flags.set((flags.get() or 0x100) and 0x1000.inv())
        }
        // Only a full download posts the completion event.
        if (full) {
            ValueRelay.DEFAULT.emit(DownloadCompletedEvent(this))
        }
        MyLibraryItemDbAdapter.updateFlags(flags.get(), id)
        // Downloaded items leave the queue; stopDownload does nothing unless queued.
        stopDownload()
    }

    override fun clearProgressListener() {
        progressCallback = null
    }

    override fun retryDownload() {
        resetDownload()
    }

    override fun resetDownload() {
        // Clears both download bits so download() no longer returns early, then forces a new
        // download.
        flags.set(flags.get() and 0x1100.inv())
        MyLibraryItemDbAdapter.updateFlags(flags.get(), id)
        download(true)
    }

    override fun setProgressListener(listener: MyLibraryItem.ProgressListener) {
        progressCallback = listener
    }

    override fun stopDownload() {
        if (!isQueued()) return
        progressCallback = null
        AppComponent3.get().downloadQueue.remove(queueKey)
        // Bit 2 marks the item as queued.
        flags.set(flags.get() and 2.inv())
        MyLibraryItemDbAdapter.updateFlags(flags.get(), id)
    }

    override fun delete() {
        if (isQueued()) {
            stopDownload()
        }
        // The item leaves the library and database first; files and tables are removed later on
        // the pool.
        AppComponent3.get().getMyLibrary().removeItem(this, false)
        MyLibraryItemDbAdapter.delete(this)
        ThreadPool.shared.execute(CleanupTask(this, this))
    }

    override fun download(force: Boolean) {
        // Already downloaded or queued items are ignored; a partial download resumes only when
        // forced.
        if (isDownloaded() || isQueued()) return
        if (isPartiallyDownloaded() && !force) return
        // Automatic downloads on phones with auto-download enabled mark the item fully downloaded
        // at once instead of flagging it queued.
        if (!manualDownload && !DeviceUtils.isTablet() && AppComponent3.get().getUserSettings().isAutoDownloadEnabled()) {
            setDownloaded(true)
        } else {
            flags.set(flags.get() or 2)
        }
        AppComponent3.get().downloadQueue.add(id)
    }

    override fun getPageLayout(): PageLayout {
        return layout
    }
}

// Removes the stored data of a deleted item in the background
class CleanupTask(
    val item: MyLibraryItem, val documentItem: LibraryDocumentItem
) : ThreadPool.Task() {
    /**
     * Runs on the shared thread pool after the item is already gone from the library.
     */
    override fun run() {
        PagesTable.delete(item)
        ArticlesTable.delete(item)
        MyLibraryStatsDbAdapter.delete(documentItem.itemKey)
        documentItem.deleteLocalFiles()
        IoUtils.deleteRecursively(documentItem.getDirectory())
        AppComponent3.get().getItemCache().remove(item)
    }
}
