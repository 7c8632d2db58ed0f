/*
 * Drives the download of one library item. activate() picks one of the item's listener URLs,
 * fetches the activation XML and, through SAX element listeners, fills the item's settings, page
 * ranges, page list and the URL lists of the per-part download tasks. start() runs that activation
 * on an I/O thread and passes the result to a consumer. A task's schedule() then makes one
 * DownloadJob and submits it to the shared queue, or first loads an article list when it has no
 * URLs. Progress combines each task's byte counters with the item's state bit word, in which each
 * task tests its own flag; cancelAll() stops the widget job, every task's job and the cover task,
 * and renderPage caches one rendered PDF page as a PNG.
 */
package library

import android.graphics.Bitmap
import android.graphics.Canvas
import android.sax.Element
import android.sax.RootElement
import android.text.TextUtils
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.layout.expunges.ExpungeParser
import app.activity.odyssey.PdfDocument
import app.api.HttpRequestHelper
import app.api.fetchMastheads
import app.article2.IssueLayout
import app.books3.ArticleListLoader
import app.catalog.DownloadedArticlesReader
import app.core.MutableRef
import app.core.NetworkUtils
import app.core.ThreadPool
import app.di.AppComponent3
import app.download.DownloadTask as DownloadJob
import app.events.PageLoadState
import app.expunge.ExpungeCleaner
import app.gallery.ServiceCursorHelper
import app.handlers.SwitchConsumer
import app.mylibrary2.MyLibraryItemDbAdapter
import app.pages.PageDbWriter
import app.pages.PageStartListener2
import app.pages.ParseResult
import app.settings3.AppConfig
import reactive.ValueRelay
import pdf.PdfDocumentController as ArticleActionHandler
import pages.PageRange
import io.reactivex.internal.operators.single.SingleCreate
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.internal.observers.ConsumerSingleObserver as CallbackObserver
import io.reactivex.internal.functions.Functions as ConsumerFunctions
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger2
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the item and the pool that runs its jobs; the atomic job slots below hold at most one job
 * each, installed by compareAndSet from null and taken out by getAndSet(null), so a job is never
 * started or cancelled twice.
 */
open class MyLibraryItemDownloader(@JvmField var item: MyLibraryItem, @JvmField val queue: ThreadPool) {
    /**
     * While this is set, fetchCover returns at once.
     */
    @JvmField
    val dataJob = AtomicReference<DownloadJob>()
    /**
     * Widget thumbnail job from loadWidgetCover; cancelAll clears and cancels it.
     */
    @JvmField
    val job = AtomicReference<DownloadJob>()
    /**
     * Thumbnail task started by ExpungesDownloader.prepare; while set, no second one is started.
     */
    @JvmField
    val coverJob = AtomicReference<ThreadPool.CancellableTask>()
    @JvmField
    val layoutJob = AtomicReference<DownloadJob>()
    val repository: DownloadedArticlesReader = AppComponent3.current().subscriptionProvider.get()
    val networkConfig: AppConfig = AppComponent3.current().appConfiguration
    /**
     * Guarded by synchronizing on the list itself; readers iterate a copy from snapshotTasks so
     * removeTask can change it meanwhile.
     */
    @JvmField
    val tasks = ArrayList<DownloadTask>(5)
    @JvmField
    val documentTask = DocumentDownloader()
    @JvmField
    val wordIndexTask = WordIndexDownloader()
    @JvmField
    val smartLayoutTask = SmartLayoutDownloader()
    @JvmField
    val indexTask = IndexDownloader()
    @JvmField
    val expungeTask = ExpungesDownloader()
    @JvmField
    val archiveTask = ArchiveDownloader()
    /**
     * The item's bit-flag word; a task counts as finished when its flags value is set here.
     */
    val state: Int
        get() = item.state.get()

    val snapshotTasks: ArrayList<DownloadTask>
        get() {
            // The copy is made under the lock, so callers may iterate it without holding the lock.
            synchronized(tasks) {
                return ArrayList(tasks)
            }
        }

    /**
     * Returns true when the item is activated, at once if the expunge task already has URLs,
     * otherwise after a successful fetch; returns false with no network, no listener URLs or a
     * failed fetch. Synchronized, so two calls never parse into the same item together.
     */
    @Synchronized
    fun activate(): Boolean {
        var parseResult: ParseResult? = null
        if (!NetworkUtils.isNetworkConnected() || item.listeners.isEmpty() || !expungeTask.urls.isEmpty()) {
            return !expungeTask.urls.isEmpty()
        } else {
            // With a single listener URL nextInt(1) always gives 0, so that URL is used every
            // time.
            var url = item.listeners[Random().nextInt(item.listeners.size)]
            // The listeners below only register callbacks; nothing is read until fetchXml streams
            // the reply through root.contentHandler.
            val root = RootElement("http://tempuri.org/", "ActivationResponse")
            root.getChild("http://tempuri.org/", "Certificate")
                .setEndTextElementListener(ServiceNameListener(this))
            root.getChild("http://tempuri.org/", "Issue").setEndTextElementListener(ElementTextSetter(0, this))
            root.getChild("http://tempuri.org/", "EncryptionType")
                .setEndTextElementListener(IntTextSetter(this))
            // ExpirationDate and ExpirationTime listeners get the same reference, so they can
            // share a value across the two elements.
            val mutableRef = MutableRef<String?>()
            root.getChild("http://tempuri.org/", "ExpirationDate")
                .setEndTextElementListener(DateTextParser(this, mutableRef))
            root.getChild("http://tempuri.org/", "ExpirationTime")
                .setEndTextElementListener(UtcDateParser(this, mutableRef))
            // mutableRef2 receives ScreenshotProtectionLevel and mutableRef3 receives
            // MaxNumberOfScreenshot; both are read after the fetch to choose spreadViewMode.
            val mutableRef2 = MutableRef<Int>()
            val mutableRef3 = MutableRef<Int>()
            root.getChild("http://tempuri.org/", "DocumentOptions")
                .getChild("http://tempuri.org/", "ScreenshotProtectionLevel")
                .setEndTextElementListener(IntegerValueSetter(mutableRef2))
            root.getChild("http://tempuri.org/", "DocumentOptions")
                .getChild("http://tempuri.org/", "EnableTTS")
                .setEndTextElementListener(InverseFlagSetter(this))
            root.getChild("http://tempuri.org/", "DocumentOptions")
                .getChild("http://tempuri.org/", "MaxNumberOfScreenshot")
                .setEndTextElementListener(IntValueSetter(mutableRef3))
            root.getChild("http://tempuri.org/", "LayoutVersion")
                .setEndTextElementListener(ChangeWatcher(this))
            // The ExpungeVersion and ExpungeID listeners both get this reference; whatever it
            // holds after parsing becomes item.expungeVersion.
            val mutableRef4 = MutableRef<String?>()
            root.getChild("http://tempuri.org/", "ExpungeVersion")
                .setEndTextElementListener(TitleListener(mutableRef4))
            root.getChild("http://tempuri.org/", "ExpungeID").setEndTextElementListener(ParserSetter(mutableRef4))
            root.getChild("http://tempuri.org/", "DocumentInfo")
                .getChild("http://tempuri.org/", "IsRightToLeft").setEndTextElementListener(IsAvailableListener(this))
            root.getChild("http://tempuri.org/", "DownloadUrls")
                .getChild("http://tempuri.org/", "Url").setEndTextElementListener(ArticleIdListener(this))
            root.getChild("http://tempuri.org/", "WordIndexUrls")
                .getChild("http://tempuri.org/", "Url").setEndTextElementListener(FeatureListener(this))
            root.getChild("http://tempuri.org/", "SmartLayoutUrls")
                .getChild("http://tempuri.org/", "Url").setEndTextElementListener(SectionListener(this))
            // Without this build option the SmartLayoutUrls2 element is not listened to, so its
            // URLs are ignored.
            if (networkConfig.oemBuildParams.smartLayout2Enabled) {
                root.getChild("http://tempuri.org/", "SmartLayoutUrls2")
                    .getChild("http://tempuri.org/", "Url").setEndTextElementListener(SmartLayoutUrls2Listener(this))
            }
            root.getChild("http://tempuri.org/", "ThumbnailUrlsByWidth")
                .getChild("http://tempuri.org/", "Url").setEndTextElementListener(AdListener(this))
            root.getChild("http://tempuri.org/", "ThumbnailUrlsByHeight")
                .getChild("http://tempuri.org/", "Url").setEndTextElementListener(TagListener(this))
            root.getChild("http://tempuri.org/", "ZoomUrls").getChild("http://tempuri.org/", "Url")
                .setEndTextElementListener(CategoryListener(this))
            root.getChild("http://tempuri.org/", "StatusCode").setEndTextElementListener(ActivationErrorListener(this))
            // The PageRange start listener gets the list and the current-range reference, and the
            // Url listener gets the same reference, so each range collects the URLs nested in it.
            val arrayList = ArrayList<PageRange>()
            val mutableRef5 = MutableRef<PageRange?>()
            val child = root.getChild("http://tempuri.org/", "PartialDownloadUrls")
                .getChild("http://tempuri.org/", "PageRange")
            child.setStartElementListener(RangeStartListener(mutableRef5, arrayList))
            child.getChild("http://tempuri.org/", "Url").setEndTextElementListener(ListItemTextListener(mutableRef5))
            // Page list is parsed only while the pages flag (0x40) is not yet set
            if ((item.state.get() and 64) == 0) {
                val issueLayout = IssueLayout(item)
                parseResult = ParseResult()
                val textElementListener: Element =
                    root.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "Pages")
                textElementListener.setEndElementListener(
                    PageDbWriter(
                        parseResult
                    )
                )
                textElementListener.getChild("http://tempuri.org/", "Page")
                    .setStartElementListener(PageStartListener2(parseResult, issueLayout))
            }
            // Existing expunges are deleted before the parser for the new ones is registered, so
            // entries from an earlier activation do not stay next to those in this reply.
            ExpungeCleaner.deleteExpunges(item)
            ExpungeParser(
                item,
                root.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "Expunges")
            )
            // Any failure, AssertionError included, ends with false; item fields that listeners
            // already set during a partial parse are kept.
            try {
                HttpRequestHelper.fetchXml(url, root.contentHandler)
            } catch (e: AssertionError) {
                Logger2.error(e)
                return false
            } catch (e2: Exception) {
                Logger2.error(e2)
                return false
            }
            synchronized(this.item) {
                this.item.articleList = arrayList
            }
            // Example: MaxNumberOfScreenshot 0 gives spreadViewMode 1, and 3 gives 0; only when
            // that element is absent is the ScreenshotProtectionLevel value stored directly, and
            // with both absent the mode is left unchanged.
            val expungeVersion: Int? = mutableRef3.value
            if (expungeVersion != null) {
                item.spreadViewMode = if (expungeVersion == 0) 1 else 0
            } else {
                val screenshotSetting: Int? = mutableRef2.value
                if (screenshotSetting != null) {
                    item.spreadViewMode = screenshotSetting
                }
            }
            // An empty string is stored when neither ExpungeVersion nor ExpungeID set a value.
            item.expungeVersion = mutableRef4.value ?: ""
            item.startTime = Date()
            MyLibraryItemDbAdapter.updateDownloadDate(item)
            // Flag 64 is set only when at least one page was parsed, so a missing or empty Pages
            // element leaves page parsing on for the next activation.
            if (parseResult != null && parseResult.pages != null && parseResult.pages!!.size > 0) {
                item.addStateFlags(64)
                item.updateState()
            }
            // A failure while emitting is logged and reported but does not change the true result.
            try {
                ValueRelay.DEFAULT.emit(
                    PageLoadState(
                        item,
                        -1,
                        null
                    )
                )
            } catch (th: Throwable) {
                Logger2.error(th)
                AppComponent3.current().pushService.onError(th)
            }
            MyLibraryItemDbAdapter.updateItem(item)
            return true
        }
    }

    // Overall download progress in percent across all tasks
    val fileSize: Int
        get() {
            val snapshotTasks = snapshotTasks
            // First pass: allStarted stays true only if every task either has its flag set or
            // already knows totalBytes; an empty list leaves it true.
            var allStarted = true
            val it: Iterator<DownloadTask> = snapshotTasks.iterator()
            while (true) {
                if (!it.hasNext()) {
                    break
                }
                val downloadTask = it.next()
                var started = item.state.get() and downloadTask.flags != 0
                if (downloadTask.totalBytes != 0L) {
                    started = true
                }
                if (!started) {
                    allStarted = false
                    break
                }
            }
            // With all started, real bytes are summed (file length for finished tasks,
            // downloadedBytes against totalBytes for the rest). Otherwise each task weighs its
            // expectedSize: full when finished, scaled by downloadedBytes/totalBytes when known,
            // else 0. Example: document task finished (34) and word index not begun (2) gives 34
            // of 36, so 94.
            var total: Long = 0
            var progress: Long = 0
            for (downloadTask2 in snapshotTasks) {
                progress += if (!allStarted) if (downloadTask2.flags and item.state.get() != 0) downloadTask2.expectedSize else if (downloadTask2.totalBytes != 0L) downloadTask2.expectedSize * downloadTask2.downloadedBytes / downloadTask2.totalBytes else 0L else if (downloadTask2.flags and item.state.get() != 0) downloadTask2.getFile().length() else downloadTask2.downloadedBytes
                total += if (allStarted) if (downloadTask2.flags and item.state.get() != 0) downloadTask2.getFile().length() else downloadTask2.totalBytes else downloadTask2.expectedSize
            }
            // A zero total yields 0, and progress is clamped to total, so the result stays within
            // 0 to 100.
            return if (total == 0L) {
                0
            } else (100 * (if (progress <= total) progress else total) * 1.0f / total).toInt()
        }

    /**
     * Overall download progress in percent, as [fileSize]
     */
    fun getProgress(): Int = fileSize

    fun snapshotTasks(): ArrayList<DownloadTask> = snapshotTasks

    /**
     * Clears flags 0x1, 0x8 and 0x200, where 0x8 is ArchiveDownloader's and 0x200
     * IndexDownloader's, then deletes the layout directory and index file those two tasks write,
     * so both download again.
     */
    fun reset() {
        item.state.set(item.state.get() and 0x209.inv())
        val layoutDir = item.layoutDir
        if (layoutDir.exists()) {
            layoutDir.deleteRecursively()
        }
        val file = File(item.getBaseDir(true), "index")
        if (file.exists()) {
            file.delete()
        }
        MyLibraryItemDbAdapter.updateItem(item)
    }

    /**
     * activate() runs on the I/O scheduler; its Boolean goes to ActivationConsumer and any error
     * to ErrorOrEventConsumer.
     */
    open fun start() {
        val s = "start " + item
        Logger2.log.tag("MyLibraryItemDownloader")
        Logger2.log.info(s)
        SingleFromCallable(Callable<Boolean> { activate() }).subscribeOn(Schedulers.io()).subscribe(
            CallbackObserver(
                ActivationConsumer(
                    1,
                    this
                ),
                ErrorOrEventConsumer(0)
            )
        )
    }

    /**
     * getCid() must not be null here, or !! throws; the mastheads result is handled on the main
     * thread.
     */
    fun fetchCover() {
        if (dataJob.get() != null) {
            return
        }
        fetchMastheads(
            ServiceCursorHelper.currentService(),
            item.getCid()!!
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(
            CallbackObserver(
                ImageUrlConsumer(
                    0,
                    this
                ),
                RequestErrorHandler(2, this)
            )
        )
    }

    /**
     * Does nothing without a thumbnail URL for the widget width or while a widget job exists.
     */
    fun loadWidgetCover() {
        if (job.get() != null) {
            return
        }
        var path = item.fetchArticles(
            AppComponent3.current().appContext.resources.getDimensionPixelSize(
                R.dimen.widget_mylibrary_width
            )
        )
        if (!TextUtils.isEmpty(path)) {
            val list = ArrayList<String?>()
            list.add(path)
            val downloadJob = DownloadJob(10, list, item.thumbnailFile, item)
            downloadJob.listener.set(DownloadCallback3(this))
            // Only the thread whose compareAndSet wins submits its job; a thread that finds
            // another job already installed returns without submitting.
            while (!job.compareAndSet(null, downloadJob)) {
                if (job.get() != null) {
                    return
                }
            }
            queue.submit(downloadJob)
        }
    }

    /**
     * getAndSet(null) takes each job out before cancelling, so a concurrent cancelAll or
     * removeTask cannot cancel or remove the same job twice.
     */
    fun cancelAll() {
        val downloadJob = job.getAndSet(null)
        if (downloadJob != null) {
            downloadJob.cancel()
            queue.executor.remove(downloadJob)
        }
        val it: Iterator<DownloadTask> = snapshotTasks.iterator()
        while (true) {
            if (!it.hasNext()) {
                break
            }
            val currentJob2 = it.next().currentJob
            val andSet = currentJob2.getAndSet(null)
            if (andSet != null) {
                andSet.cancel()
                queue.executor.remove(andSet)
            }
        }
        val cancellableTask = coverJob.getAndSet(null)
        if (cancellableTask != null) {
            cancellableTask.cancel()
        }
    }

    /**
     * A null task is ignored; the task's job is cancelled and dropped from the queue before the
     * task leaves the list.
     */
    fun removeTask(downloadTask: DownloadTask?) {
        downloadTask?.let {
            val downloadJob = it.currentJob.getAndSet(null)
            if (downloadJob != null) {
                downloadJob.cancel()
                queue.executor.remove(downloadJob)
            }
            synchronized(tasks) { tasks.remove(downloadTask) }
        }
    }

    /**
     * Writes to the pages directory; flag 16, and weight 34 in fileSize.
     */
    inner class DocumentDownloader : DownloadTask(16, true, 5, 34) {
        override fun getFile(): File {
            return item.getPagesDir()
        }
    }

    /**
     * Writes to the small pages directory; flag 2048, weight 2.
     */
    inner class WordIndexDownloader : DownloadTask(2048, true, 5, 2) {
        override fun getFile(): File {
            return item.getSmallPagesDir()
        }
    }

    /**
     * Writes to the zooms directory; flag 32, weight 60.
     */
    inner class SmartLayoutDownloader : DownloadTask(32, true, 1, 60) {
        override fun getFile(): File {
            return item.getZoomsDir()
        }
    }

    /**
     * Writes the single index file that reset() deletes; flag 512, weight 3.
     */
    inner class IndexDownloader : DownloadTask(512, true, 5, 3) {
        override fun getFile(): File {
            return File(item.getBaseDir(true), "index")
        }
    }

    /**
     * Flag 128, not resumable, weight 60; its URLs non-empty is what activate() treats as already
     * activated.
     */
    inner class ExpungesDownloader : DownloadTask(128, false, 1, 60) {
        /**
         * Clears PDF ranges, then starts one thumbnail task on the common pool unless the item is
         * deleted or a cover task already exists.
         */
        override fun prepare() {
            item.deletePdfRanges()
            if (item.isDeleted || coverJob.get() != null) {
                return
            }
            val thumbnailTask = ThumbnailTask(this@MyLibraryItemDownloader)
            while (!this@MyLibraryItemDownloader.coverJob.compareAndSet(null, thumbnailTask)) {
                if (this@MyLibraryItemDownloader.coverJob.get() != null) {
                    return
                }
            }
            ThreadPool.COMMON.submit(thumbnailTask)
        }

        override fun getFile(): File {
            return item.getPdfDir()
        }
    }

    inner class ArchiveDownloader : DownloadTask(8, true, 10, 1) {
        /**
         * Sets flag 1024 and saves the state before the cleanup task runs on the common pool.
         */
        override fun prepare() {
            item.addStateFlags(1024)
            item.updateState()
            ThreadPool.COMMON.submit(CleanupTask(this@MyLibraryItemDownloader))
        }

        override fun getFile(): File {
            return item.layoutDir
        }
    }

    /**
     * One downloadable part of the item: flags is its bit in the item's state, priority and target
     * file go into its job, and expectedSize is its relative weight in progress until real byte
     * counts are known.
     */
    abstract inner class DownloadTask(flags: Int, resumable: Boolean, priority: Int, expectedSize: Int) {
        @JvmField
        val flags: Int
        @JvmField
        val priority: Int
        @JvmField
        val resumable: Boolean
        @JvmField
        val currentJob: AtomicReference<DownloadJob?> = AtomicReference<DownloadJob?>()
        /**
         * The byte counters are volatile so values written by job callbacks on worker threads are
         * visible to fileSize.
         */
        @Volatile
        @JvmField
        var downloadedBytes: Long = 0
        @Volatile
        @JvmField
        var expectedSize: Long = 0
        @JvmField
        var hasError: Boolean = false
        @JvmField
        var isPaused: Boolean = false
        @JvmField
        var isRunning: Boolean = false
        @Volatile
        @JvmField
        var totalBytes: Long = 0
        @JvmField
        val urls: ArrayList<String> = java.util.ArrayList<String>(6)

        /**
         * The same list as urls, under the name the activation reply's listeners add to
         */
        @JvmField
        val ids: ArrayList<String> = urls

        @JvmField
        val downloader: MyLibraryItemDownloader = this@MyLibraryItemDownloader

        init {
            this.priority = priority
            this.flags = flags
            this.resumable = resumable
            this.expectedSize = expectedSize.toLong()
        }

        /**
         * Does nothing without a current job. With no URLs it starts an article list load and
         * leaves submission to the consumer; otherwise it submits the job with the task's own list
         * object as its URLs.
         */
        fun enqueue() {
            val downloadJob = currentJob.get()
            if (downloadJob == null) {
                return
            }
            if (urls.isEmpty()) {
                SingleCreate(ArticleListLoader(this@MyLibraryItemDownloader))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        CallbackObserver(
                            SwitchConsumer(1, this@MyLibraryItemDownloader),
                            ConsumerFunctions.emptyConsumer()
                        )
                    )
                return
            }
            val threadPool = this@MyLibraryItemDownloader.queue
            downloadJob.urls = urls
            if (downloadJob.urls == null) {
                downloadJob.urls = java.util.ArrayList()
            }
            threadPool.submit(downloadJob)
        }

        open fun prepare() {}
        /**
         * Makes at most one job per task, with the task's priority, URLs and target file plus
         * progress and completion callbacks. The winner of the compareAndSet submits directly when
         * URLs exist, else goes through enqueue(); a loser finds a job already set, leaves the
         * loop and its new job is discarded.
         */
        fun schedule() {
            val atomicReference = currentJob
            if (atomicReference.get() != null) {
                return
            }
            val downloadJob = DownloadJob(priority, urls, getFile(), item)
            downloadJob.progressCallback.set(ByteProgressListener(this))
            downloadJob.listener.set(DownloadCompleteCallback(this))
            do {
                if (atomicReference.compareAndSet(null, downloadJob)) {
                    if (!urls.isEmpty()) {
                        this@MyLibraryItemDownloader.queue.submit(downloadJob)
                    } else {
                        enqueue()
                    }
                    return
                }
            } while (atomicReference.get() == null)
        }

        abstract fun getFile(): File
    }

    companion object {
        /**
         * Does nothing when the handler gives no document or a non-empty cached PNG already exists
         * for this scale; errors are logged, never thrown.
         */
        @JvmStatic
        fun renderPage(
            downloader: MyLibraryItemDownloader,
            f: Float,
            actionHandler: ArticleActionHandler
        ) {
            lateinit var file: File
            val pdfDocument: PdfDocument? = actionHandler.getDocument(1, true)
            // Example: f = 1.5 gives the cache file page-150 under pdfcache/1.
            if (pdfDocument == null || ((File(
                    downloader.item.getSubDir("/pdfcache/1"),
                    String.format(Locale.US, "page-%.0f", 100.0f * f)
                )).also { file = it }
                    .exists() && file.length() > 0)
            ) {
                return
            }
            // Bitmap size is the page size times f, e.g. a 600 by 800 page at f = 0.5 becomes 300
            // by 400.
            val width = (pdfDocument.getWidth(1) * f).toInt()
            val height = pdfDocument.getHeight(1)
            try {
                val createBitmap = Bitmap.createBitmap(
                    width,
                    (height * f).toInt(),
                    Bitmap.Config.ARGB_8888
                )
                // -1 is opaque white, so the page is drawn on a white fill.
                Canvas(createBitmap).drawColor(-1)
                val borderColor = downloader.item.sortMode
                val drawPageBorder =
                    pdfDocument.renderPageToBitmapWithBackground(
                        createBitmap,
                        1,
                        f,
                        f,
                        if (borderColor > 0) borderColor - 16777216 else -1
                    )
                // The PNG is written only when rendering reports success, and the bitmap is
                // recycled only after a successful write.
                if (drawPageBorder) {
                    try {
                        file.parentFile!!.mkdirs()
                        val fileOutputStream = FileOutputStream(file)
                        createBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                        fileOutputStream.close()
                        createBitmap.recycle()
                    } catch (th2: Throwable) {
                        Logger2.error(th2)
                    }
                }
            } catch (th: Throwable) {
                Logger2.error(th)
            }
        }
    }
}
