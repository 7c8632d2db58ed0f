package library

import android.content.ContentValues
import android.database.sqlite.SQLiteException
import android.graphics.BitmapFactory
import android.text.TextUtils
import app.api.ImageUrlRepository
import app.api.IssueApi
import app.core.ImageUrlBuilder
import app.core.NetworkUtils
import app.core.ServiceIssue
import app.core.StorageUtils
import app.core.ThreadPool
import app.di.AppComponent3
import app.download.DownloadItemHolder
import app.expunge.ExpungeCleaner
import app.image.ScaleSteps
import app.mylibrary2.MyLibraryItemDbAdapter
import app.mylibrary2.MyLibraryStatsDbAdapter
import app.article2.Article
import app.article2.Issue
import app.article2.IssueLayout
import app.article2.IssuePage
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.catalog.Newspaper
import ads.FileDownloader
import ads.IssueInfo
import app.activity.odyssey.PdfDocument
import files.FileFingerprint
import util.IoUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Hashtable
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipFile
import logging.Logger2 as Logger
import pagestore.PagesTable
import pages.PageRange
import reactive.ValueRelay
import io.reactivex.Single as ObservableSingle
import io.reactivex.internal.operators.single.SingleFromCallable as SingleCreate
import io.reactivex.schedulers.Schedulers

open class MyLibraryItem : Cloneable, ServiceIssue {

    @JvmField
    var serviceName: String? = null

    @JvmField
    var isFavorite = false
    @JvmField
    var isPrivate = false
    @JvmField
    var isPreloaded = false
    @JvmField
    var isFreeFlag = false
    @JvmField
    var isHidden = false
    var isRead = false
    @JvmField
    var isReadable = false
    var locked = false
    var isMarkedRead = false
    /** Set once the item is taken out of the library (removeItem); late events for it are dropped. */
    @Volatile
    var isRemoved = false
    var isLikesDisabled = false

    @JvmField
    var position = 0
    @JvmField
    var isPlaceholder = false

    @JvmField
    var rowId: Long = 0

    @JvmField
    var issueId: String? = null
    @JvmField
    var publishDate: Date? = null

    @JvmField
    var pageCount = 0

    @JvmField
    var name: String? = null

    @JvmField
    var previewUrl: String? = null

    @JvmField
    var isSponsoredFlag = false

    @JvmField
    var title: String? = null
    @JvmField
    var hasPdf = false
    @JvmField
    var hasMasthead = false
    @JvmField
    var hasThumbnail = false
    @JvmField
    var advertisement: IssueInfo? = null
    var isSubscribed = false
    @JvmField
    var isPinned = false
    @JvmField
    var isNew = false
    var isNewIssue = true

    @JvmField
    var hasCover = false
    var hasSupplementsFlag = false

    @JvmField
    var mastheadUrl: String? = null
    @JvmField
    var logoUrl: String? = null
    var thumbnailUrl: String? = null

    @JvmField
    var customDir: File? = null

    @JvmField
    var coverUrl: String? = null
    @JvmField
    var issueInfo: Issue? = null
    @JvmField
    var isCached = false
    @JvmField
    var articleRegions: IssueLayout? = null

    @JvmField
    var pageSize = 0

    /** Whether the issue's language can be read aloud (1), not (0) or not yet known (-1): stored as its language support. */
    @JvmField
    var radioMode = -1
    @JvmField
    var sortMode = -1

    @JvmField
    var expungeVersion = ""

    @JvmField
    var isLocal = false
    @JvmField
    var catalogType: Newspaper.NewspaperType? = null

    @JvmField
    var readingPosition = 0

    @JvmField
    var schedule: String? = null

    @JvmField
    var hasPages = false
    @JvmField
    var hasSmallPages = false
    @JvmField
    var hasZooms = false
    @JvmField
    var hasLayout = false

    var articleList: MutableList<PageRange> = ArrayList()

    /**
     * Each item owns its own downloader, and the downloader holds this item back.
     */
    var downloader: LibraryItemDownloader = ServiceDownloader(this)

    /**
     * True until the first time the item is opened for reading
     */
    var firstOpen = true

    /** Readers that have this issue open; its layout is dropped when the last one closes. */
    var openCount = 0

    /** The item's own screenshot setting (0 allows them); null leaves it to the configuration. */
    var screenshotProtection: Int? = null

    /** The page the text flow shows this item at (filled from the item when first opened). */
    var issuePage: IssuePage? = null

    /** Set once the highlights of this issue's pages have been loaded. */
    var highlightsLoaded = false

    /** The item (a book) is owned by the user rather than lent or previewed. */
    var owned = false

    /** The "issue ready" notice is still to be shown for this item (the notifier clears it). */
    var pdfEnabled = true

    @JvmField
    var enableSmart = false

    var isPendingDelete = false

    @JvmField
    var flags = 0

    @JvmField
    var downloadId: Long = 0

    @JvmField
    var lastSyncTime: Long = 0

    /** The first-issue analytics of the first run are still to be prepared for this issue; an answered order clears both. */
    var prepareAnalyticsFirstIssueFirstTimeInstall = true
    var prepareAnalyticsItsNotFirstIssueFirstTimeInstall = true

    var cachedCount: Int? = null
    /**
     * Number of pages in the catalog item
     */
    @JvmField
    var pageTotal = 0
    @JvmField
    var currentPage = 1
    @JvmField
    var version: String? = null
    @JvmField
    var displayName: String? = null
    @JvmField
    var lastOpened: Date? = null

    @JvmField
    var lastReadTime: Long = 0

    /**
     * Date when the download of the item was completed
     */
    @JvmField
    var startTime: Date? = null

    /**
     * Flags which all have to be set for the item to be complete
     */
    var defaultFlags = (if (PdfDocument.isPDFSupported()) STATE_DOWNLOADING_PDF else STATE_DOWNLOADING_ZOOM) or
            STATE_DOWNLOADING_SMALL_PAGES or STATE_FIRST_READ or STATE_PARTIALLY_READABLE or
            STATE_DOWNLOADING_PAGES or STATE_DOWNLOADING_LAYOUT or STATE_DOWNLOADING_THUMBNAIL

    @JvmField
    val listeners = ArrayList<String>()
    /** The same list (the addresses the issue's download is activated from), as the download manager reads it. */
    @JvmField
    val queue: ArrayList<String> = listeners

    /**
     * Download progress
     */
    val progress = AtomicInteger()
    val fileCache = Hashtable<String, FileFingerprint>()

    /**
     * Not read or written anywhere in this class.
     */
    @JvmField
    var storageMode = 2

    /**
     * Bit set of the STATE_ constants; each update is a separate get and set, so concurrent
     * writers can overwrite one another's bits.
     */
    @JvmField
    var state = AtomicInteger()
    var folderName: String? = null

    @JvmField
    var progressListener: ProgressListener? = null

    open val layoutDir: File
        get() = File(getBaseDir(true), DOWNLOAD_DIR_LAYOUT)

    /**
     * Sets the catalog item's download progress and sets it in the progress attribute.
     * Also updates the download date in DB if the item is complete and download date is null
     *
     * @param progress
     * - download progress being set on the catalog item
     */
    fun setProgress(progress: Int, pingListeners: Boolean) {
        var value = progress
        // A complete item always reports 100, whatever value is passed in.
        if (isComplete)
            value = 100
        val p = this.progress
        // Progress only moves forward unless pingListeners forces the value, for example a reset
        // to a lower value.
        if (value > p.get() || pingListeners) {
            p.set(value)
            progressListener?.onProgress(p.get())
        }
        // The download date is stamped once, on the first call that sees the item complete.
        if (isComplete && startTime == null) {
            startTime = Date()
            MyLibraryItemDbAdapter.updateDownloadDate(this)
        }
    }

    fun clearCacheDir() {
        val dir = getBaseDir(false)
        if (dir != null && dir.exists()) IoUtils.deleteRecursively(dir)
    }

    fun updateDisplayName() {
        val item = AppComponent3.current().bookDb.findNewspaper(null, getCid())
        val name = if (item != null) {
            if (!TextUtils.isEmpty(item.languageIsoCode))
                item.languageIsoCode
            else
                this.name
        } else this.name
        displayName = name
        // The item's display name is its language (the issue's language and the translation picker read it).
        issueInfo?.language = name
    }

    fun deletePdfRanges() {
        val dir = getBaseDir(true)
        if (!dir.exists()) return
        dir.listFiles(PdfFileFilter()).forEach { child ->
            val msg = "delete pdf range for issue: ${getTitle()} ; file name: ${child.name} ; deleted: ${child.delete()}"
            val log = Logger.tree
            log.tag("MyLibraryItem")
            log.debug(msg)
        }
    }

    /**
     * Adds [flags] to the state in one atomic step: the download's parts finish side by side on
     * their own threads, and each one's set of the state it had read lost another's flag (the
     * issue never became readable).
     */
    fun addStateFlags(flags: Int) {
        state.getAndAccumulate(flags) { s, f -> s or f }
    }

    // (Mended: checked and stored holding the state's lock. Parts finishing together each stored
    // the state they had read, and an older one could be stored last: the next start read the
    // issue back as not downloaded.)
    fun updateState() = synchronized(state) {
        // Readable when all required flags are set; or, for non-smart items, when every flag
        // except first-read and layout is set; or, for free items, when only the thumbnail is
        // downloaded. For example, with PDF support defaultFlags is 128|2048|512|64|16|8|4 = 2780,
        // and the second case needs state & 2780 == 2780 xor 520 = 2260.
        if ((state.get() and defaultFlags) == defaultFlags ||
            (state.get() and defaultFlags) == (defaultFlags xor (STATE_FIRST_READ or STATE_DOWNLOADING_LAYOUT)) && !enableSmart ||
            state.get() and STATE_DOWNLOADING_THUMBNAIL == STATE_DOWNLOADING_THUMBNAIL && isFreeFlag
        )
            addStateFlags(STATE_READABLE)
        // The stored state never includes the queued bit, so an item loaded from the DB does not
        // look queued.
        MyLibraryItemDbAdapter.updateState(state.get() and STATE_DOWNLOADING.inv(), rowId)
    }

    /*
     * Returns the issue's cache directory
     */
    fun getCacheDir(): File {
        val dir = customDir
        if (dir != null) {
            val d = File(dir, "cache")
            if (d.exists() || d.mkdirs()) return d
        }
        // Without a custom directory, the cache falls back to the shared storage under
        // issue/<issueId>.
        return StorageUtils.getSubDirectory("issue/" + getIssueId())
    }

    /**
     * Returns the directory with the issue's downloaded files
     */
    fun getBaseDir(create: Boolean): File {
        // A custom directory, when set, takes the place of the default issue directory.
        customDir?.let {
            if (create) it.mkdirs()
            return it
        }
        return getIssueDir(StorageUtils.getDataDirectory(create), create)
    }

    /**
     * Removes the downloaded files of this catalog item which are not valid and clears their download flags together with the complete flag
     */
    fun cleanupFiles() {
        if (!isThumbnailValid) {
            val thumbnail = thumbnailFile
            if (thumbnail.exists()) thumbnail.delete()
            // Clearing STATE_READABLE together with each missing part means updateState below has
            // to reach the readable state again from the remaining bits.
            state.set(state.get() and (STATE_DOWNLOADING_THUMBNAIL or STATE_READABLE).inv())
        }
        if (!isPagesValid) {
            val pagesDir = getPagesDir()
            // File.delete only removes empty directories or plain files; a non-empty directory
            // stays in place while its flag is cleared anyway.
            if (pagesDir.exists()) pagesDir.delete()
            state.set(state.get() and (STATE_DOWNLOADING_PAGES or STATE_READABLE).inv())
        }
        if (!isSmallPagesValid) {
            val smallPagesDir = getSmallPagesDir()
            if (smallPagesDir.exists()) smallPagesDir.delete()
            state.set(state.get() and (STATE_DOWNLOADING_SMALL_PAGES or STATE_READABLE).inv())
        }
        if (!isLayoutValid) {
            val dir = layoutDir
            if (dir.exists()) dir.delete()
            state.set(state.get() and (STATE_DOWNLOADING_LAYOUT or STATE_READABLE).inv())
        }

        // Only the format that counts toward completion is checked: zooms without PDF support, the
        // PDF otherwise.
        if (!PdfDocument.isPDFSupported()) {
            if (!isZoomsValid) {
                val dir = getZoomsDir()
                if (dir.exists()) dir.delete()
                state.set(state.get() and (STATE_DOWNLOADING_ZOOM or STATE_READABLE).inv())
            }
        } else if (!isPdfDownloaded) {
            val pdfDir = getPdfDir()
            if (pdfDir.exists()) pdfDir.delete()
            state.set(state.get() and (STATE_DOWNLOADING_PDF or STATE_READABLE).inv())
        }

        updateState()
        // Progress is reset without notifying listeners, so setProgress's forward-only rule will
        // accept the next values.
        progress.set(0)
    }

    /**
     * Removes the catalog item from the DB and deletes its cached files and data
     */
    open fun removeItem() {
        // The download is cancelled before the DB row is deleted, because stopDownload writes the
        // state under this row id.
        if (isQueued()) cancelDownload()
        isRemoved = true
        AppComponent3.current().pressManager.removeItem(this, false)
        MyLibraryItemDbAdapter.deleteItem(this)
        val c = this
        // File and table cleanup runs in the background; the item has already left the manager and
        // the library table by this point.
        ThreadPool.COMMON.submit(object : ThreadPool.CancellableTask() { override fun run() {
            PagesTable.deleteForItem(c)
            ExpungeCleaner.deleteExpunges(c)
            MyLibraryStatsDbAdapter.deleteStatistics(c.getIssueId())
            clearCacheDir()
            IoUtils.deleteRecursively(getCacheDir())
            AppComponent3.current().dbAdapter.deleteIssueIndex(c)
            val dbAdapter = AppComponent3.current().subscriptionProvider.get().downloadedArticlesDbAdapter
            val database = dbAdapter.databaseHelper.openDatabase()
            if (database != null) {
                try {
                    database.delete("issue_articles", "cid=? ", arrayOf(c.getCid()))
                } catch (e: Exception) {
                    Logger.tree.logException(e)
                }
            }
        } })
    }

    fun loadArticles(vararg pages: Int): Boolean {

        // Returns false without a network connection or a loaded layout, because the metadata is
        // merged into the existing article regions.
        if (!NetworkUtils.isNetworkConnected() || articleRegions == null) return false

        val isPlaceholder = isPlaceholder
        val isLikesDisabled = isLikesDisabled

        val manager = AppComponent3.current().serviceManager
        val service = manager.getServiceByName(serviceName) ?: return false
        // Placeholders with likes disabled have nothing to merge.
        if (service.offline || (isPlaceholder && isLikesDisabled)) return false

        try {
            val result = IssueApi.getPagesMetadata(service, getIssueId(), *pages)
            val pagesArray = result.blockingGet() as JsonElement? ?: return false
            if (pagesArray.isJsonArray) {
                val pagesJsonArray = pagesArray.asJsonArray
                var page: JsonObject
                var articles: JsonArray
                var article: JsonObject
                var articleBox: Article?
                for (i in 0 until pagesJsonArray.size()) {
                    page = pagesJsonArray.get(i).asJsonObject
                    articles = page.getAsJsonArray("Articles")
                    for (j in 0 until articles.size()) {
                        // Re-read on every article because articleRegions is a mutable property
                        // that can be cleared while this loop runs.
                        val articlesRegion = articleRegions ?: return false
                        article = articles.get(j).asJsonObject
                        articleBox = articlesRegion.findArticleByKey(article.getAsJsonPrimitive("RegionId").asString)
                        if (articleBox != null) {
                            articleBox.preferredName = article.getAsJsonPrimitive("ArticleId").asString
                            // Placeholders get no comment-based priority, and when likes are
                            // disabled the like and dislike counts are zeroed.
                            articleBox.priority = if (!isPlaceholder) article.getAsJsonPrimitive("Comments").asInt else 0
                            if (!isLikesDisabled)
                                articleBox.setDimensions(0, article.getAsJsonPrimitive("LikeIt").asInt, article.getAsJsonPrimitive("HateIt").asInt)
                            else
                                articleBox.setDimensions(0, 0, 0)
                        }
                    }
                }
                // A JSON array counts as success even when no region matched.
                return true
            }
        } catch (t: Throwable) {
            // Any failure, including a missing JSON field or a blocking network error, is reported
            // and makes the method return false.
            Logger.report(t)
        }

        return false
    }

    open fun fetchArticles(width: Int): String? {
        return ImageUrlBuilder().buildUrlFor(object : ImageUrlBuilder.ParametersProvider {
            override fun getBaseUrl(): String? {
                val manager = AppComponent3.current().serviceManager
                val service = manager.getService(serviceName)
                return if (service != null) ImageUrlRepository.getThumbnailUrls(service).blockingGet() as String? else null
            }

            override fun getParameters(): ImageUrlBuilder.Parameters {
                return ImageUrlBuilder.Parameters(getCid(), 1, null, getIssueInfo().dateString,
                    getIssueVersion(), expungeVersion, ScaleSteps.roundToSmallStep(width), null, null)
            }
        })
    }

    override fun getPreviewUrl(): String? {
        return null
    }

    override fun getIssueVersion(): Int {
        val idString = issueId
        // Takes the two characters at index 18 and 19 of the issue id as the version; the id must
        // be at least 20 characters long and hold digits there, or this throws.
        return idString!!.substring(18, 20).toInt()
    }

    final override fun getEnableSmart(): Boolean = enableSmart

    override fun getCid(): String? = getIssueInfo().catalogId

    val isDeleted: Boolean
        get() = isMarkedRead || lastOpened != null

    /**
     * True if the item is being read or was recently read
     */
    val isBusy: Boolean
        get() = state.get() and STATE_READING != 0 || state.get() and STATE_RECENTLY_READ != 0

    /** Complete, as the issue openers' page-load check names it. */
    fun isLoaded(): Boolean = isComplete

    /**
     * True if the item is complete or readable in part
     */
    val canRead: Boolean
        get() = !isFreeFlag && (isComplete || state.get() and STATE_PARTIALLY_READABLE == STATE_PARTIALLY_READABLE)

    /**
     * Returns the cached image file of a page
     */
    fun getPageImageFile(subDir: String, isHigh: Boolean, page: Int, width: Int): File {
        // For example, page 3 at width 800 in high quality gives ".<issueId>_hq_pt_3_w0_h800.jpg";
        // the leading dot makes it a hidden file.
        return File(getSubDir(subDir), ".${getIssueId()}${if (isHigh) "_hq" else ""}_pt_${page}_w0_h$width.jpg")
    }

    final override fun getExpungeVersion(): String {
        return expungeVersion
    }

    final override fun getSchedule(): String? = schedule

    final override fun getIssueDate(): Date? = getIssueInfo().date

    final override fun isFree(): Boolean = false

    final override fun isRadioSupported(): Boolean {
        // Radio needs the feature to be allowed and supported, a smart item in radio mode 1, a
        // known page total and no flags.
        val supported = !AppComponent3.current().appConfiguration.restrictions.radioDisabled &&
                AppComponent3.current().appConfiguration.settingsOptions.isRadioSupport &&
                enableSmart2 &&
                radioMode == 1 &&
                pageTotal > 0 &&
                flags == 0
        val service = AppComponent3.current().serviceManager.getServiceByName(serviceName)
        // User-level radio access is checked first; otherwise the service must grant access and
        // must be online.
        return supported && (AppComponent3.current().userSettings.isUseLocalTts ||
                (service?.isEntitled ?: false) && !service!!.offline)
    }

    open fun getIssueInfo(): Issue {
        // Built lazily from the fields as they are on first use; later changes to issueId or title
        // are not picked up.
        if (issueInfo == null)
            issueInfo = Issue(issueId, pageTotal, title, displayName)
        return issueInfo!!
    }

    fun getSubDir(name: String?): File {
        val dir = File(getCacheDir(), name)
        dir.mkdirs()
        return dir
    }

    override fun isSponsored(): Boolean = false

    override fun hasSupplements(): Boolean = false

    public override fun clone(): Any {
        try {
            // This is a shallow copy, so state, progress, listeners, fileCache and the downloader
            // (which still points at the original item) are shared with it.
            return super.clone()
        } catch (t: CloneNotSupportedException) {
            Logger.report(t)
            throw t
        }
    }

    open fun setProgressListener(l: ProgressListener?) {
        progressListener = l
    }

    open fun clearListener() {
        progressListener = null
    }

    open fun isLocked(): Boolean = isLocked

    /**
     * Cancels the downloading of the catalog item
     */
    open fun cancelDownload() {
        downloader.stopDownload()
    }

    open fun startDownload(restart: Boolean) {
        downloader.startDownload(restart)
    }

    interface ProgressListener {
        fun onProgress(progress: Int)
    }

    /**
     * Uses the issue directory on the storage chosen in the user settings when that storage has at least 100 MB
     */
    fun chooseCacheDir() {
        customDir = null
        val dir = AppComponent3.current().userSettings.selectedDir
        if (dir != null) {
            dir.mkdirs()
            // 104857600 bytes is 100 MB.
            if (StorageUtils.getStorageSize(dir, false) >= 104857600L) {
                val issueDir = getIssueDir(dir, true)
                // When the directory is not usable, customDir stays null and the default data
                // directory is used.
                if (issueDir.exists() && issueDir.canRead() && issueDir.canWrite()) customDir = issueDir
            }
        }
    }

    fun getIssueDir(root: File, create: Boolean): File {
        // A flat <root>/<issueId> folder is used only when it already holds a non-empty file;
        // otherwise the path is <root>/issues/<issueId>.
        val issueDir = File(root, getIssueId()!!)
        if (issueDir.exists()) {
            val files = issueDir.listFiles()
            if (files != null && files.size > 0) {
                for (file in files) {
                    if (file.isFile && file.length() > 0)
                        return issueDir
                }
            }
        }
        val dir = File(root, "/issues/${getIssueId()}")
        if (create) dir.mkdirs()
        return dir
    }

    /**
     * Marks the catalog item as being read and stops its downloading
     */
    open fun startReading() {
        setReading(true)
    }

    /**
     * Stops the reading of the catalog item
     */
    open fun stopReading() {
        clearReading()
    }

    /**
     * Moves the reading position to the given page; with store, the item's row is written to the
     * DB so the library reopens the issue at that page.
     */
    fun setCurrentPage(page: Int, store: Boolean) {
        currentPage = page
        if (store) MyLibraryItemDbAdapter.updateItem(this)
    }

    /**
     * Sets the reading state of the catalog item according to the param, stores the state in the DB and stops the item's downloading.
     * The recently read flag is set in both cases
     *
     * @param reading
     */
    open fun setReading(reading: Boolean) {
        val d = downloader
        val item = d.item
        if (reading)
            item.state.updateAndGet { it or STATE_RECENTLY_READ or STATE_READING }
        else
            item.state.updateAndGet { (it or STATE_RECENTLY_READ) and STATE_READING.inv() }
        // DownloadItemHolder is emitted only the first time the item is opened.
        if (reading && item.firstOpen) {
            DownloadItemHolder(item).also { ValueRelay.DEFAULT.emit(it) }
            item.firstOpen = false
        }
        MyLibraryItemDbAdapter.updateState(item.state.get(), item.rowId)
        // Reading always stops the download, even when reading is false.
        d.stopDownload()
    }

    /**
     * Clears the reading and recently read flags, stores the state in the DB and restarts the catalog item's download
     */
    open fun clearReading() {
        val d = downloader
        val item = d.item
        item.state.set(item.state.get() and (STATE_RECENTLY_READ or STATE_READING).inv())
        MyLibraryItemDbAdapter.updateState(item.state.get(), item.rowId)
        // Restart is set so that a complete item is queued again, but only if the item is not
        // still busy.
        d.startDownload(true)
    }

    fun isQueued(): Boolean {
        return state.get() and MyLibraryItem.STATE_DOWNLOADING != 0
    }

    /**
     * Checks if all of the downloaded files of the catalog item are present and valid
     */
    fun isReady(): Boolean {

        // The PDF is used only when it is available and supported; otherwise zooms decide. Every
        // other part is valid when its flag is off or its file checks out.
        return ((if (isPdfAvailable && PdfDocument.isPDFSupported()) isPdfDownloaded else isZoomsValid)
                && getBaseDir(false) != null && isThumbnailValid && isPagesValid && isLayoutValid && isSmallPagesValid)
    }

    val isPdfDownloaded: Boolean
        get() {
            if (!isPdfAvailable) return false
            val dir = getBaseDir(false)
            return dir != null && getPdfDir().exists()
        }

    val isLayoutValid: Boolean
        get() {
            if (state.get() and STATE_DOWNLOADING_LAYOUT == 0) return true
            val dir = getBaseDir(false) ?: return false
            val layoutDir = layoutDir
            return layoutDir.exists() && isCacheValid(layoutDir)
        }

    val isZoomsValid: Boolean
        get() {
            // With PDF support, zooms are always checked against the disk, even when their flag is
            // off.
            if (!PdfDocument.isPDFSupported() && state.get() and STATE_DOWNLOADING_ZOOM == 0)
                return true
            val dir = getBaseDir(false) ?: return false
            val zoomsDir = getZoomsDir()
            return zoomsDir.exists() && isCacheValid(zoomsDir)
        }

    val isPdfAvailable: Boolean
        get() = state.get() and STATE_DOWNLOADING_PDF != 0

    val isThumbnailValid: Boolean
        get() {
            if (state.get() and STATE_DOWNLOADING_THUMBNAIL == 0) return true
            val dir = getBaseDir(false) ?: return false
            val thumbnailFile = thumbnailFile
            val options = BitmapFactory.Options()
            // The thumbnail is decoded at 1/4 scale, only to check that it is a valid image.
            options.inSampleSize = 4
            return thumbnailFile.exists() && BitmapFactory.decodeFile(thumbnailFile.absolutePath, options) != null
        }

    val isSmallPagesValid: Boolean
        get() {
            if (state.get() and STATE_DOWNLOADING_SMALL_PAGES == 0) return true
            val dir = getBaseDir(false) ?: return false
            val smallPagesDir = getSmallPagesDir()
            return smallPagesDir.exists() && isCacheValid(smallPagesDir)
        }

    val isPagesValid: Boolean
        get() {
            if (state.get() and STATE_DOWNLOADING_PAGES == 0) return true
            val dir = getBaseDir(false) ?: return false
            val pagesDir = getPagesDir()
            return pagesDir.exists() && isCacheValid(pagesDir)
        }

    /**
     * Checks that the file is a readable zip archive; the result is cached by path, size and modification time
     */
    fun isCacheValid(file: File): Boolean {
        // The key is lowercased, so paths that differ only in case share one cache entry.
        val key = file.absolutePath.lowercase(Locale.getDefault())
        val exists = file.exists()
        val cache = fileCache
        if (exists && file.length() != 0L) {
            val fingerprint = cache[key]
            if (fingerprint != null) {
                // A cached fingerprint counts only when the size, modification time and path all
                // still match; otherwise the zip is opened again.
                if (file.exists() && file.length() > 0L && file.isFile && file.length() == fingerprint.length
                    && file.lastModified() == fingerprint.lastModified && file.absolutePath.equals(fingerprint.path, ignoreCase = true)
                ) {
                    return true
                }
            }
            cache.remove(key)
            try {
                // Opening the archive is the validity test; any failure makes it invalid and drops
                // the entry.
                ZipFile(file).close()
                cache[key] = FileFingerprint(file)
                return true
            } catch (t: Throwable) {
                Logger.report(t)
                return false
            }
        }
        cache.remove(key)
        return false
    }

    val isComplete: Boolean
        // Requires readable, queued or not (a finished download keeps its queued bit until it is
        // stopped); a free item is never complete.
        get() = !isFreeFlag && (state.get() and STATE_READABLE and STATE_DOWNLOADING.inv() != 0)

    val thumbnailFile: File
        get() = File(getBaseDir(true), "thumbnail")


    val previewFile: File
        get() = File(getBaseDir(true), "white-masthead")

    val colorMastheadFile: File
        get() = File(getBaseDir(true), "color-masthead")

    open val imageUrl: String?
        get() = previewUrl

    /**
     * Returns the catalog item's pdf directory path
     */
    open fun getPdfDir(): File {
        return File(getBaseDir(true), DOWNLOAD_DIR_PDF)
    }

    /**
     * Returns the catalog item's pages directory path
     */
    open fun getPagesDir(): File {
        return File(getBaseDir(true), DOWNLOAD_DIR_PAGES)
    }

    fun getSmallPagesDir(): File {
        return File(getBaseDir(true), DOWNLOAD_DIR_SMALL_PAGES)
    }

    fun getZoomsDir(): File {
        return File(getBaseDir(true), DOWNLOAD_DIR_ZOOM)
    }

    /**
     * True if the issue was published less than a year after its download was completed
     */
    fun isRecent(): Boolean {
        val downloaded = startTime ?: return false
        val published = publishDate ?: return false
        // The publish date minus the completion date; a download completed after publication
        // always gives a negative value, which counts as recent.
        return published.time - downloaded.time < ONE_YEAR_MILISECONDS
    }

    override fun getTitle(): String? {
        return title
    }

    override fun getServiceName(): String? {
        return serviceName
    }

    open fun getIssueId(): String? {
        return issueId
    }

    open fun getPosition(): Int {
        return position
    }

    open fun getName(): String? {
        return name
    }

    open fun getPageCount(): Int {
        return pageCount
    }

    open fun getPageSize(): Int {
        return pageSize
    }

    open fun getDownloadId(): Long? {
        return downloadId
    }

    val progressPercent: Int
        get() = if (isComplete) 100 else progress.get()

    fun updateCurrentPage(page: Int, persist: Boolean) {
        currentPage = page
        if (persist) {
            ThreadPool.COMMON.submit(object : ThreadPool.CancellableTask() { override fun run() {
                val rowId = rowId
                val values = ContentValues()
                values.put("current_page_number", page)
                val database = AppComponent3.current().databaseHelper.openDatabase()
                if (database != null) {
                    try {
                        database.update("my_library_items", values, "ROWID = $rowId", null)
                    } catch (e: SQLiteException) {
                        val log = Logger.tree
                        // The tag is set on the shared tree just before the message.
                        log.tag("MyLibraryItemDbAdapter")
                        log.error("Updating my library item with id = $rowId in DB failed - ${e.message}")
                    } catch (e: Exception) {
                        Logger.report(e)
                    }
                }
                // the first opening of the issue beyond its first page is recorded in the statistics
                if (page > 1 && lastOpened == null) {
                    val issueId = getIssueId()
                    val date = Date()
                    if (MyLibraryStatsDbAdapter.getOpenTime(issueId) == null) {
                        val statValues = ContentValues()
                        statValues.put("issue_id", issueId)
                        // Stored in a fixed US-locale format, so the text does not vary with the
                        // device language.
                        statValues.put("open_time", SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date))
                        statValues.put("reported", 0)
                        val statsDatabase = AppComponent3.current().databaseHelper.openDatabase()
                        if (statsDatabase != null) {
                            try {
                                statsDatabase.insert("my_library_stats", null, statValues)
                            } catch (e: SQLiteException) {
                                val log = Logger.tree
                                log.tag("MyLibraryStatsDbAdapter")
                                log.error(e, "Inserting statistics for issue $issueId into DB failed")
                            } catch (e: Exception) {
                                Logger.report(e)
                            }
                        }
                    }
                }
            } })
        }
    }

    fun downloadAdvertisement() {
        val downloader = FileDownloader.INSTANCE
        val issueId = getIssueId()
        val pending = downloader.urls
        // The pending set stops concurrent calls for the same issue; it is cleared only when
        // advertisement info exists, so with no info the id stays pending.
        if (!pending.contains(issueId)) {
            pending.add(getIssueId())
            val info = advertisement
            if (info != null) {
                val bagUrl = info.bagUrl
                if (!TextUtils.isEmpty(bagUrl)) {
                    FileDownloader.download(File(getBaseDir(true), "advertisement_bag"), bagUrl)
                }
                val adviceBagUrl = info.adviceBagUrl
                if (!TextUtils.isEmpty(adviceBagUrl)) {
                    FileDownloader.download(File(getBaseDir(true), "advertisement_advice_bag"), adviceBagUrl)
                }
                val unreadBagUrl = info.unreadBagUrl
                if (!TextUtils.isEmpty(unreadBagUrl)) {
                    FileDownloader.download(File(getBaseDir(true), "advertisement_unread_bag"), unreadBagUrl)
                }
                val newsstandBagUrl = info.newsstandBagUrl
                if (!TextUtils.isEmpty(newsstandBagUrl)) {
                    FileDownloader.download(File(getBaseDir(true), "advertisement_newstand_bag"), newsstandBagUrl)
                }
                val newsstandAdviceBagUrl = info.newsstandAdviceBagUrl
                if (!TextUtils.isEmpty(newsstandAdviceBagUrl)) {
                    FileDownloader.download(File(getBaseDir(true), "advertisement_newstand_advice_bag"), newsstandAdviceBagUrl)
                }
                val newsstandUnreadBagUrl = info.newsstandUnreadBagUrl
                if (!TextUtils.isEmpty(newsstandUnreadBagUrl)) {
                    FileDownloader.download(File(getBaseDir(true), "advertisement_newstand_unread_bag"), newsstandUnreadBagUrl)
                }
                pending.remove(getIssueId())
                println(":::::::::: advertisement display is downloaded for " + getTitle())
            }
        }
    }

    open fun loadPages(force: Boolean): ObservableSingle<*> {
        return SingleCreate(LoadPagesCallable(this, force)).subscribeOn(Schedulers.io())
    }

    final override fun toString(): String {
        return "${getTitle()} (${getIssueId()})"
    }

    /*
     * Stored fields that the library's list, its reply parser and its table read and write by
     * these names (library.MyLibrary, app.mylibrary2.MyLibraryItemDbAdapter).
     */
    @JvmField
    var isLocked = false

    @JvmField
    var isSponsored = false

    @JvmField
    var enableSmart2 = false

    @JvmField
    var isDownloadPaused = false

    /**
     * -1 until known; then taken from the catalog entry like [sortMode]
     */
    @JvmField
    var rightToLeft = -1

    @JvmField
    var isArchived = false

    @JvmField
    var supplementName: String? = null

    @JvmField
    var parentCid: String? = null

    @JvmField
    var disableFeature1 = 0

    @JvmField
    var additionalRawData: String? = null

    @JvmField
    var isSubscribedFlag = false

    @JvmField
    var subscriptionInvalid = false

    @JvmField
    var spreadViewMode = 0

    fun getReadingPosition(): Int = readingPosition

    fun getArticleRegions(): IssueLayout? = articleRegions

    fun getPageTotal(): Int = pageTotal

    fun getVersion(): String? = version

    /**
     * True when the item has an expiration date
     */
    fun hasExpiration(): Boolean = publishDate != null

    /**
     * The page width and height, as stored for the item
     */
    fun getWidth(): Int = readingPosition

    fun getHeight(): Int = position

    open fun isRightToLeft(): Boolean = rightToLeft == 1

    /**
     * The id the item's download goes by
     */
    val messageId: Long
        get() = downloadId

    companion object {

        const val DOWNLOAD_DIR_PAGES = "pages"
        const val DOWNLOAD_DIR_SMALL_PAGES = "small_pages"
        const val DOWNLOAD_DIR_LAYOUT = "layout"
        const val DOWNLOAD_DIR_PDF = "pdf"
        const val DOWNLOAD_DIR_ZOOM = "zooms"

        const val STATE_DOWNLOADING = 2
        const val STATE_DOWNLOADING_THUMBNAIL = 4
        const val STATE_DOWNLOADING_PAGES = 16
        private const val STATE_DOWNLOADING_LAYOUT = 8
        private const val STATE_DOWNLOADING_PDF = 128
        private const val STATE_DOWNLOADING_SMALL_PAGES = 2048
        private const val STATE_DOWNLOADING_ZOOM = 32
        private const val STATE_PARTIALLY_READABLE = 64
        private const val STATE_FIRST_READ = 512
        const val STATE_READABLE = 1
        private const val STATE_READING = 4096
        const val STATE_RECENTLY_READ = 256

        /**
         * 365 days of 86400000 ms each is 31536000000 ms; leap days are not counted.
         */
        const val ONE_YEAR_MILISECONDS = 3600L * 1000 * 24 * 365
    }
}
