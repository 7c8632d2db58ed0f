/*
 * Holds the state behind a page slider for one library issue: the document and current page, the
 * section groupings used to find a page's range, a cache of up to 20 thumbnail entries, and sets
 * of queued and requested pages. startLoading runs a ZipFileLoader on an IO thread and hands its
 * result to ZipFileConsumer on the main thread. loadVisiblePages picks the pages whose PDF is
 * available, evicts the cached images of newly queued pages, then renders the rest one at a time
 * on a shared single-thread scheduler. PageSliderPageView takes the same imageCache lock.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Bitmap;

import app.books3.ZipFileConsumer;

import app.core.ThreadPool;

import app.deeplink.ResultMapper;

import app.di.AppComponent3;

import app.gallery.ThrowableLogger;

import app.hotspot2.ZipFileLoader;

import app.pageslider.thumbs.RefreshPagesRunnable;

import app.pageslider.thumbs.SectionHeader;
import app.pageslider.thumbs.SliderItem;

import app.pageslider.thumbs.SliderConsumer;
import app.logtags.LogTag;

import app.article2.IssueLayout;

import app.article2.IssuePage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import com.evsanor.nationalpost.android.R;

import io.reactivex.internal.functions.Functions;

import library.MyLibraryItem;

import logging.Logger2;

import pdf.PdfDocumentController;

import io.reactivex.schedulers.Schedulers;
import androidx.collection.LruCache;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Timed;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

public class PageSliderController {
    public static final LogTag TAG = new LogTag("PageSliderController");
    /**
     * One thread shared by every controller: core and maximum pool size are 1, an idle thread ends
     * after one second, and the unbounded deque keeps tasks in submission order.
     */
    public static final Scheduler scheduler;
    public final int imageHeight = AppComponent3.current().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height);
    /**
     * Holds the startLoading subscription, kept apart from disposables so that clearing a render
     * run leaves it running.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Cleared at the start of every loadVisiblePages call, which cancels the previous render chain
     * before a new one starts.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public MyLibraryItem document;
    public boolean closed;
    public IssuePage currentPage;
    /**
     * Lists of pages per section; getPageRange uses the first list that contains a given page.
     */
    public HashMap<Integer, List<IssuePage>> headers = new HashMap<>();
    /**
     * With default sizing, androidx LruCache counts entries, so at most 20 pages keep an image and
     * the least recently used entry is evicted first.
     */
    public final LruCache<IssuePage, PageImageEntry> imageCache = new LruCache<>(20);
    /**
     * Page indices already passed on by loadVisiblePages; while its index stays here, a page is
     * neither queued nor evicted again.
     */
    public final HashSet<Integer> loadQueue = new HashSet<>();
    public boolean paused;
    public PdfDocumentController pageFilter;
    public ArrayList<SliderItem> regions = new ArrayList<>();
    public ArrayList<SectionHeader> ranges = new ArrayList<>();
    /** The issue's pages whose PDF is on disk, by number, as the slider found them when it bound the issue. */
    public final HashSet<Integer> pdfPageNumbers = new HashSet<>();
    public final HashSet<Integer> requestedPages = new HashSet<>();
    public ZipFile zipFile;

    static {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingDeque(), new ThreadPool.NamedThreadFactory("PageSliderController"));
        scheduler = Schedulers.from(executor);
    }

    /**
     * A null page clears the current page. Otherwise the document's current page is updated only
     * when the index differs from the previous one. The previous page comes from getCurrentPage,
     * so a page not yet resolved is looked up first. In that case document must be non-null.
     */
    public final void goToPage(IssuePage issuePage) {
        if (issuePage == null) {
            this.currentPage = null;
            return;
        }
        IssuePage previousPage = getCurrentPage();
        this.currentPage = issuePage;
        if (previousPage == null || previousPage.pageIndex != issuePage.pageIndex) {
            this.document.setCurrentPage(issuePage.pageIndex, true);
        }
    }

    /**
     * Removes each listed page's cache entry under the imageCache lock and posts a
     * RefreshPagesRunnable with the pages that had one. Example: for pages 3, 4 and 5 with only 4
     * cached, the entry for 4 is removed and a refresh is posted for [4]; if none are cached,
     * nothing is posted.
     */
    public final void notifyCachedPages(ArrayList pages) {
        if (!pages.isEmpty()) {
            ArrayList cachedPages = new ArrayList();
            synchronized (this.imageCache) {
                Iterator it = pages.iterator();
                while (it.hasNext()) {
                    IssuePage issuePage = (IssuePage) it.next();
                    PageImageEntry pageImageEntry = this.imageCache.remove(issuePage);
                    if (pageImageEntry != null) {
                        cachedPages.add(issuePage);
                    }
                }
            }
            if (!cachedPages.isEmpty()) {
                // Works only when this controller is a PageSliderView.SliderController; any other
                // instance fails this cast.
                PageSliderView.SliderController sliderController = (PageSliderView.SliderController) this;
                sliderController.pageSliderView.handler.post(new RefreshPagesRunnable(sliderController, cachedPages));
            }
        }
    }

    public final void loadVisiblePages() {
        MyLibraryItem myLibraryItem;
        // Clearing first disposes the previous render run even when this call returns early.
        this.disposables.clear();
        try {
            // Needs an open controller, a document with article regions and a pageFilter;
            // otherwise nothing is loaded.
            if (!this.closed && (myLibraryItem = this.document) != null && myLibraryItem.articleRegions != null && this.pageFilter != null) {
                int pageCount = myLibraryItem.getPageCount();
                synchronized (this.requestedPages) {
                    ArrayList arrayList = new ArrayList();
                    // Page numbers run from 1 to pageCount inclusive; pages the filter rejects or
                    // the layout lacks are skipped.
                    for (int i = 1; i <= pageCount; i++) {
                        if (this.pageFilter.isPageAvailable(i)) {
                            IssuePage page = this.document.articleRegions.getPage(i);
                            if (page != null) {
                                arrayList.add(page);
                            }
                        }
                    }
                    if (!arrayList.isEmpty()) {
                        synchronized (this.loadQueue) {
                            ArrayList queuedPages = new ArrayList();
                            Iterator it = arrayList.iterator();
                            while (it.hasNext()) {
                                IssuePage issuePage = (IssuePage) it.next();
                                if (!this.loadQueue.contains(Integer.valueOf(issuePage.pageIndex))) {
                                    this.loadQueue.add(Integer.valueOf(issuePage.pageIndex));
                                    queuedPages.add(issuePage);
                                }
                            }
                            notifyCachedPages(queuedPages);
                        }
                    }
                    synchronized (this.requestedPages) {
                        int index = 0;
                        // index is not advanced after a removal, because the next page shifts into
                        // that slot. Example: in [2, 3, 4] with 3 requested, 3 is removed at index
                        // 1, then 4 is checked at index 1.
                        while (index < arrayList.size()) {
                            if (this.requestedPages.contains(Integer.valueOf(((IssuePage) arrayList.get(index)).pageIndex))) {
                                arrayList.remove(index);
                                continue;
                            }
                            index++;
                        }
                    }
                    if (!arrayList.isEmpty()) {
                        CompositeDisposable disposables = this.disposables;
                        Observable source = Observable.fromIterable(arrayList);
                        // Unit for timeInterval below. The map that follows discards the measured
                        // gaps, so only the pages flow on.
                        TimeUnit unit = TimeUnit.SECONDS;
                        ResultMapper mapper = new ResultMapper(2, this);
                        // The mapper turns each page into the single that renders its thumbnail; they run one
                        // after another on the slider's own thread.
                        Observable observable = source.timeInterval(unit, Schedulers.computation())
                                .map(timed -> ((Timed) timed).value())
                                .concatMapSingle(mapper)
                                .subscribeOn(scheduler);
                        SliderConsumer onNext = new SliderConsumer();
                        ThrowableLogger onError = new ThrowableLogger();
                        io.reactivex.functions.Action onComplete = Functions.EMPTY_ACTION;
                        // Each rendered result goes to SliderConsumer. An error is logged by
                        // ThrowableLogger and ends the run.
                        Disposable subscriber = observable.subscribe(onNext, onError, onComplete);
                        disposables.add(subscriber);
                    }
                }
            }
        } catch (Throwable th) {
            // Any failure while collecting pages or subscribing is logged and swallowed, so the
            // caller never sees it.
            Logger2.log(th);
        }
    }

    public final IssuePage getCurrentPage() {
        // Resolved lazily from the document's current page number. It stays null while the
        // document or its layout is missing, so a later call tries again.
        if (this.currentPage == null) {
            MyLibraryItem myLibraryItem = this.document;
            if (myLibraryItem != null) {
                IssueLayout issueLayout = myLibraryItem.articleRegions;
                if (issueLayout != null) {
                    this.currentPage = issueLayout.getPage(myLibraryItem.currentPage);
                }
            }
        }
        return this.currentPage;
    }

    /** The page numbers of the section a page starts, same as getPageRange. */
    public final int[] measureSection(IssuePage issuePage) {
        return getPageRange(issuePage);
    }

    /**
     * Returns the [min, max] page indices of the first headers list that holds the page, [index]
     * when both ends are the same page, or null when no list holds it. Example: pages 4, 5, 6 give
     * [4, 6], and a list with only page 7 gives [7].
     */
    public final int[] getPageRange(IssuePage issuePage) {
        List<IssuePage> list = null;
        if (!(issuePage == null || this.headers == null)) {
            // HashMap iteration order is unspecified, so a page found in several lists may match
            // any one of them.
            Iterator it = this.headers.values().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                List<IssuePage> candidate = (List) it.next();
                if (candidate.contains(issuePage)) {
                    list = candidate;
                    break;
                }
            }
        }
        if (list == null || list.isEmpty()) {
            return null;
        }
        int first = list.get(0).pageIndex;
        int last = list.size() > 1 ? list.get(list.size() - 1).pageIndex : first;
        int min = Math.min(first, last);
        int max = Math.max(first, last);
        if (min == max) {
            return new int[]{min};
        }
        return new int[]{min, max};
    }

    /**
     * Returns the first section in ranges whose page numbers, from first entry to last, span the
     * page index, or null if none does. Example: pageNumbers [4, 6] matches page 5. Each header
     * needs at least one page number.
     */
    public final SectionHeader findSection(IssuePage issuePage) {
        SectionHeader sectionHeader;
        if (issuePage == null) {
            return null;
        }
        Iterator it = this.ranges.iterator();
        while (it.hasNext()) {
            sectionHeader = (SectionHeader) it.next();
            int pageIndex = issuePage.pageIndex;
            int[] pageNumbers = sectionHeader.pageNumbers;
            if (pageIndex >= pageNumbers[0] && pageIndex <= pageNumbers[pageNumbers.length - 1]) {
                return sectionHeader;
            }
        }
        return null;
    }

    /** Starts loading the slider's pages; what it starts is cleared with subscriptions. */
    public final void start() {
        subscriptions.add(startLoading());
    }

    /**
     * The loader runs on an IO thread, and ZipFileConsumer (kind 3, with this controller) gets the
     * result on the main thread. Errors are only logged. The returned Disposable cancels the work.
     */
    public final Disposable startLoading() {
        ZipFileLoader loader = new ZipFileLoader(this);
        Single single = Single.create(loader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        ZipFileConsumer onSuccess = new ZipFileConsumer(3, this);
        io.reactivex.functions.Consumer<Throwable> onError = th -> Logger2.log(th);
        return single.subscribe(onSuccess, onError);
    }

    /**
     * Cache value for one page's thumbnail. PageSliderPageView shows a tint overlay while tinted
     * is set, and shows the logo when complete is set or bitmap is null.
     */
    public static final class PageImageEntry {
        public Bitmap bitmap;
        public boolean complete;
        public IssuePage page;
        public boolean tinted;
    }
}
