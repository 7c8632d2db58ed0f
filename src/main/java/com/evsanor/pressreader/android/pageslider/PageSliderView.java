/*
 * Builds a two-strip navigator over an issue: a strip of page thumbnails paired into spreads, and
 * a strip of sections that is horizontal on tablets and vertical on phones. bindDocument fills the
 * shared PageSliderController with section groups, spreads, section headers and available PDF
 * pages, then installs both adapters. Scrolling one strip moves the other in proportion.
 * activeStrip records which strip is being driven, and only that strip pushes its position across.
 * setSliderVisible opens or closes the slider and pauses or resumes loading, and on tablets
 * updateSectionLabel slides the section caption along the page strip. Attaching and detaching
 * register the component callbacks and open or release the controller's resources.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.MultiClickListener;
import account.ToolbarClickListener;

import app.article2.IssuePage;

import androidx.collection.LruCache;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.NewspaperHook;

import app.logging.ComponentCallbacksAdapter;

import app.di.AppComponent3;

import dimens.DeviceUtils;

import app.activity.odyssey.PdfDocument;

import app.gallery.NavigationClickListener;
import app.gallery.PageSliderClickListener;

import util.IoUtils;
import library.MyLibraryItem;

import logging.Logger2;
import app.context.NavigationRouter;

import pdf.PdfDocumentController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import app.pageslider.thumbs.ActionRunnable;
import app.pageslider.thumbs.NoOpClickListener;
import app.pageslider.thumbs.PageChangeRunnable;
import app.pageslider.thumbs.PageSliderAdapter;
import app.pageslider.thumbs.PageViewHolder;
import app.pageslider.thumbs.PageViewHolder2;
import app.pageslider.thumbs.RelayoutRunnable;
import app.pageslider.thumbs.SectionAdapter;
import app.pageslider.thumbs.SectionHeader;
import app.pageslider.thumbs.ServiceRunnable;
import app.pageslider.thumbs.SliderItem;
import app.pageslider.thumbs.SliderOverlayRunnable;
import app.pageslider.thumbs.TouchTargetListener;
import app.pageslider.thumbs.TouchTargetListenerAlt;
import app.pageslider.thumbs.VisibilityRunnable;

public class PageSliderView extends RelativeLayout {

    public static final int initialIndex = 0;
    /**
     * Created with the constructing thread's looper; scheduleScroll posts delayed page changes on
     * it.
     */
    public final Handler handler = new Handler();
    /**
     * Shared with both adapters and the callbacks below; it holds the bound document, the grouped
     * sections, the spreads, the image cache and the loading state for this view.
     */
    public final PageSliderController controller = new SliderController(this);

    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so it reacts only
     * while the view is attached.
     */
    public final ComponentCallbacksAdapter componentCallbacks = new Relayout(this) {
        @Override
        public final void onConfigurationChanged(Configuration newConfig) {
            // controller.paused is set true only while setSliderVisible has the slider open, so a
            // configuration change re-measures sections only for an open slider, then schedules a
            // relayout 200 ms later.
            if (hasAdapters() && controller.paused) {
                SectionAdapter sectionAdapter = (SectionAdapter) sectionList.getAdapter();
                sectionAdapter.measureSections();
                sectionAdapter.notifyDataSetChanged();
                postDelayed(new RelayoutRunnable(this), 200);
            }
        }

        @Override
        public final void onTrimMemory(int level) {
            final PageSliderController controller = PageSliderView.this.controller;
            // LruCache.trimToSize(-1) evicts every entry, so any memory-trim level drops all
            // cached page images; an exception during eviction is logged, not thrown.
            synchronized (controller.imageCache) {
                final LruCache<IssuePage, PageSliderController.PageImageEntry> cache = controller.imageCache;
                if (cache != null) {
                    try {
                        cache.trimToSize(-1);
                    } catch (Exception e) {
                        Logger2.log(e);
                    }
                }
            }
        }
    };

    public final RecyclerView sectionList;
    public final RecyclerView pageList;
    public final TextView sectionLabel;
    /**
     * The strip the user is driving: pageList, sectionList or null. syncPagesToSections and
     * syncSectionScroll each push their strip's position to the other strip only when their own
     * strip is active, and null leaves both strips unsynchronised.
     */
    public View activeStrip = null;
    /**
     * Gap of 5 dp, in pixels, kept between the section label and a neighbouring section's label.
     */
    public final int markerSpacing;
    /**
     * Holder whose labels highlightPage has faded; it is held weakly so this view does not keep a
     * recycled holder alive.
     */
    public WeakReference<PageViewHolder> highlightedHolder;
    /**
     * Cleared on detach; setSliderVisible uses it to switch the reader toolbar's behaviour.
     */
    public NewspaperHook newspaperHook;
    public final boolean thumbnailsEnabled;
    /**
     * True from onDetachedFromWindow until the next onAttachedToWindow; setSliderVisible will not
     * open the slider while it is set.
     */
    public volatile boolean detached;
    /** Whether the slider is open over the page. */
    public final SliderState state = new SliderState();

    public static final class SliderState {
        public boolean opened;
    }

    /** Configuration callbacks that know the slider they relay out. */
    public static class Relayout extends ComponentCallbacksAdapter {
        public final PageSliderView slider;

        public Relayout(PageSliderView slider) {
            this.slider = slider;
        }
    }

    /** A controller that knows the slider whose pages and sections it refreshes. */
    public static class SectionSync extends PageSliderController {
        public final PageSliderView slider;

        public SectionSync(PageSliderView slider) {
            this.slider = slider;
        }
    }

    /** The slider's own controller: cached page refreshes are posted to its view's handler. */
    public static class SliderController extends SectionSync {
        public final PageSliderView pageSliderView;

        public SliderController(PageSliderView pageSliderView) {
            super(pageSliderView);
            this.pageSliderView = pageSliderView;
        }
    }

    public PageSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read once; with thumbnails off, the page container is hidden and getPagesHeight shrinks
        // to the 50 dp bar.
        thumbnailsEnabled = AppComponent3.current()
                .getUserSettings().thumbnailsEnabled;

        LayoutInflater.from(context).inflate(getLayout(), this);
        // Setting a click listener makes the root clickable, so taps on empty slider areas are
        // consumed here instead of reaching the views beneath.
        setOnClickListener(new NoOpClickListener());

        ImageView backButton = (ImageView) findViewById(R.id.back);
        ImageView btnReturn = (ImageView) findViewById(R.id.hide_page_slider);

        // Either button may be absent from the inflated layout, hence the null checks; the back
        // button is shown only on tablets.
        if (backButton != null) {
            backButton.setVisibility(isTablet() ? VISIBLE : GONE);
            backButton.setOnClickListener(new ToolbarClickListener(1, this));
        }

        if (btnReturn != null) {
            btnReturn.setOnClickListener(new MultiClickListener(2, this));
        }

        setFocusable(true);
        markerSpacing = DeviceUtils.dpToPx(5);
        sectionLabel = (TextView) findViewById(R.id.txtSection);

        // Tablets show the section strip as a horizontal row inside sectionViewParent, with
        // previous and next buttons; phones use a vertical list instead.
        if (isTablet()) {
            View sectionParent = findViewById(R.id.sectionViewParent);

            if (sectionParent != null) {
                sectionParent.setVisibility(VISIBLE);
            }

            sectionList = (RecyclerView) findViewById(R.id.sectionView);
            sectionList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            findViewById(R.id.btnSectionPrev).setOnClickListener(new NavigationClickListener(3, this));
            findViewById(R.id.btnSectionNext).setOnClickListener(new PageSliderClickListener(2, this));
        } else {
            sectionList = (RecyclerView) findViewById(R.id.sectionViewPhone);
            sectionList.setVisibility(VISIBLE);
            sectionList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            // Pads the first and last section so that they can be scrolled to the middle of the list
            sectionList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(
                        @NonNull final Rect outRect,
                        @NonNull final View view,
                        @NonNull final RecyclerView parent,
                        @NonNull final RecyclerView.State state
                ) {
                    final int idx = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    // For a 600 px tall list where 44 dp is 88 px, the first section gets 212 px
                    // above it and the last section gets 300 px below it.
                    final int start = idx == 0 ? (int) (sectionList.getMeasuredHeight() / 2f - DeviceUtils.dpToPx(44)) : 0;
                    final int end = idx == sectionList.getAdapter().getItemCount() - 1 ? (int) (sectionList.getMeasuredHeight() / 2f) : 0;
                    outRect.set(0, start, 0, end);
                }
            });
        }

        View pageParentView = findViewById(R.id.pageViewParent);
        // The page area's height is fixed before layout from getPagesHeight.
        pageParentView.getLayoutParams().height = getPagesHeight();

        // Only the container is hidden; pageList below is still configured and bound.
        if (!thumbnailsEnabled) {
            pageParentView.setVisibility(GONE);
        }

        pageList = (RecyclerView) findViewById(R.id.pageView);
        pageList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The decoration pads the strip's ends by the end items' edgeSpacing, which
        // getPageViewScrollX and syncSectionScroll add into their width sums.
        pageList.addItemDecoration(createSpacingDecoration());

        pageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                // Page scrolling drives the section strip only while pageList is active; otherwise
                // it just refreshes the tablet section label.
                syncPagesToSections();
            }
        });

        pageList.setOnTouchListener(new TouchTargetListener(this));

        sectionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                // Section scrolling moves the page strip only while sectionList is active, and on
                // phones it refreshes each visible section's fade.
                syncSectionScroll(PageSliderView.this);
                refreshVisibleItems();
            }
        });

        sectionList.setOnTouchListener(new TouchTargetListenerAlt(this));
    }

    public RecyclerView.ItemDecoration createSpacingDecoration() {
        return new EdgeSpacingDecoration();
    }

    public PageSliderAdapter createPageAdapter() {
        return new PageSliderAdapter(NavigationRouter.RouterLookup.getActivity(getContext()), controller) {
            @Override
            public final void onPageClicked(final PageSliderPageView pageView) {
                // A tapped page becomes current and the page strip takes over syncing; the delayed
                // scroll to its index is scheduled in finally, so it still runs if refreshing the
                // adapters throws.
                try {
                    controller.goToPage(pageView.page);
                    activeStrip = pageList;
                    refreshAdapters(false, false);
                } finally {
                    scheduleScroll(pageView.page.pageIndex);
                }
            }
        };
    }

    public final void bindDocument(MyLibraryItem document) {
        // A document without article regions has no pages or sections to show, so the slider keeps
        // whatever was bound before.
        if (document == null || document.articleRegions == null) {
            return;
        }
        final PageSliderController controller = this.controller;
        // Drops the loads and subscriptions of any previously bound document before the controller
        // switches to the new one.
        controller.disposables.clear();
        controller.subscriptions.clear();
        controller.document = document;
        // The old source is closed only after pageFilter has been switched to null or to the new
        // PDF controller. The new controller is created only when PDF rendering is supported and
        // the document has a PDF.
        final PdfDocumentController previousSource = controller.pageFilter;
        controller.pageFilter = null;
        if (PdfDocument.isPDFSupported() && document.isPdfAvailable()) {
            controller.pageFilter = new PdfDocumentController(document, false);
        }
        if (previousSource != null) {
            previousSource.close();
        }

        // Groups the pages by the section that starts them
        final HashMap<Integer, List<IssuePage>> sectionPages = new HashMap<>();
        // Each section start claims pages from the front of the remaining list while they carry
        // its section name or are its own start page. Take sections starting at page 1 (News) and
        // page 4 (Sports), with pages 1-3 in News and 4-5 in Sports. Group 0 gets pages 1, 2 and
        // 3. Page 4 breaks that loop because both its section and its index differ, and group 1
        // gets pages 4 and 5. The closed flag stops grouping once the view has been detached.
        if (!controller.closed) {
            final LinkedList sectionStarts = controller.document.articleRegions.getSections();
            final ArrayList remaining = new ArrayList<>(controller.document.articleRegions.getPages(true));
            for (int i = 0; i < sectionStarts.size() && !controller.closed; i++) {
                final IssuePage sectionPage = (IssuePage) sectionStarts.get(i);
                sectionPages.put(i, new ArrayList<>());
                while (remaining.size() > 0 && !controller.closed) {
                    final IssuePage page = (IssuePage) remaining.get(0);
                    final String section = page.section;
                    if ((section == null || section.length() == 0 || !sectionPage.section.equals(page.section))
                            && page.pageIndex != sectionPage.pageIndex) {
                        break;
                    }
                    sectionPages.get(i).add((IssuePage) remaining.remove(0));
                }
            }
        }
        controller.headers = sectionPages;

        // Rebuilt under the list's own lock: the 1-based page numbers from 1 to getPageCount that
        // the PDF source reports as available. With no PDF source the list stays empty.
        synchronized (controller.pdfPageNumbers) {
            controller.pdfPageNumbers.clear();
        }
        if (controller.pageFilter != null) {
            for (int i = 1; i <= controller.document.getPageCount(); i++) {
                if (controller.pageFilter.isPageAvailable(i)) {
                    synchronized (controller.pdfPageNumbers) {
                        controller.pdfPageNumbers.add(i);
                    }
                }
            }
        }
        // Called only after the headers, the PDF source and its page list are set. The returned
        // handle is kept in disposables, which the next bind and onDetachedFromWindow clear.
        controller.disposables.add(controller.startLoading());
        controller.loadVisiblePages();

        // Pairs each page with the following one, except for the first page
        controller.regions = new ArrayList<>();
        final List<IssuePage> pages = controller.document.articleRegions.getPages(true);
        for (int i = 0; i < pages.size(); i++) {
            final IssuePage page = pages.get(i);
            IssuePage pairedPage = null;
            final IssuePage nextPage = page.pageIndex != 1 ? page.getNextPage() : null;
            // The pairing is dropped only for a locked document whose page index equals the page
            // count and is even. When a pair is made, i++ skips the right page, so unlocked pages
            // 1 to 5 give the items [1], [2, 3], [4, 5]. This relies on getPages listing pages in
            // getNextPage order.
            if (!controller.document.isLocked() || page.pageIndex != pages.size() || page.pageIndex % 2 != 0) {
                pairedPage = nextPage;
            }
            final SliderItem item = new SliderItem();
            item.leftPage = page;
            item.rightPage = pairedPage;
            controller.regions.add(item);
            if (pairedPage != null) {
                i++;
            }
        }

        // One header per section start, in getSections order, carrying the section's measured size
        // that getSectionScroll adds up.
        controller.ranges = new ArrayList<>();
        for (IssuePage sectionPage : controller.document.articleRegions.getSections()) {
            controller.ranges.add(new SectionHeader(sectionPage, controller.measureSection(sectionPage)));
        }

        // Tapping a section schedules a scroll to its first page, gives the section strip control
        // and refreshes with scroll set. If the page strip then has to jump to the current page,
        // activeStrip becomes null.
        sectionList.setAdapter(new SectionAdapter(NavigationRouter.RouterLookup.getActivity(getContext()), controller) {
            @Override
            public final void onSectionClicked(final PageViewHolder2 holder) {
                scheduleScroll(holder.model.page.pageIndex);
                activeStrip = sectionList;
                controller.goToPage(holder.model.page);
                refreshAdapters(true, true);
            }
        });
        pageList.setAdapter(createPageAdapter());

        // Scrolls the section strip to the section that starts on the document's current page;
        // sectionIndex stays NO_POSITION when the current page does not start a section.
        final LinkedList sectionStarts = document.articleRegions.getSections();
        final int currentPage = document.currentPage;
        int sectionIndex = RecyclerView.NO_POSITION;
        for (int i = 0; i < sectionStarts.size(); i++) {
            if (((IssuePage) sectionStarts.get(i)).pageIndex == currentPage) {
                sectionIndex = i;
                break;
            }
        }
        sectionList.scrollToPosition(sectionIndex);
    }

    /**
     * Converts the section strip's scroll into a page-strip position. The ratio is the page
     * strip's scrollable width over the section content size: a total page width of 5000, a 1000
     * px strip and a section content size of 2000 give 2, so a section scroll of 300 becomes 600.
     * The loop then finds the item that holds x = 600. With 400 px items, item 1 spans 400 to 800
     * and is placed at offset 400 - 600 = -200.
     */
    public static void syncSectionScroll(final PageSliderView frame) {
        // RecyclerView also reports onScrolled after layouts caused by syncPagesToSections; this
        // check stops those section scrolls from moving the page strip back.
        if (frame.sectionList != frame.activeStrip || !frame.hasAdapters()) {
            return;
        }

        final RecyclerView pageList = frame.pageList;
        final PageSliderAdapter adapter = (PageSliderAdapter) pageList.getAdapter();
        final float widthRatio = (adapter.totalWidth - frame.getPagesWidth()) * 1.0f / frame.getSectionContentSize();
        final int sectionScroll = (int) (frame.getSectionScroll() * widthRatio);
        int prevWidth = 0;

        for (int i = 0; i < adapter.getItemCount(); i++) {
            final SliderItem item = adapter.getItem(i);
            final int itemMaxWidth = item.leftWidth + item.rightWidth + SliderItem.itemPadding + item.edgeSpacing;

            if (prevWidth + itemMaxWidth >= Math.abs(sectionScroll)) {
                ((LinearLayoutManager) pageList.getLayoutManager()).scrollToPositionWithOffset(i, prevWidth - sectionScroll);
                break;
            }
            prevWidth += item.leftWidth + item.rightWidth + SliderItem.itemPadding + item.edgeSpacing;
        }
        // SliderOverlayRunnable runs on a later pass of the message loop, after this scroll
        // request.
        frame.post(new SliderOverlayRunnable(frame));
    }

    public int getLayout() {
        return R.layout.page_slider;
    }

    /**
     * The thumbnail image height plus 50 dp, or just 50 dp when thumbnails are off.
     */
    public int getPagesHeight() {
        return (thumbnailsEnabled ? PageSliderPageView.getImageHeight() : 0) +
                DeviceUtils.dpToPx(50);
    }

    /**
     * Rebuilds the page strip's absolute scroll offset from item widths. Items before the first
     * visible one add their full widths, and the first visible one adds how far its left edge has
     * moved past 0. For item 0, the decoration's edgeSpacing is taken out. With edgeSpacing 40, a
     * left edge at 40 gives 0, at 30 gives 10, and at -20 gives 60.
     */
    private int getPageViewScrollX() {
        if (!hasAdapters()) {
            return 0;
        }

        final RecyclerView pageList = this.pageList;
        final PageSliderAdapter adapter = (PageSliderAdapter) pageList.getAdapter();
        final int pos = ((LinearLayoutManager) pageList.getLayoutManager()).findFirstVisibleItemPosition();
        int right = 0;

        for (int i = 0; i < pos; i++) {
            final SliderItem item = adapter.getItem(i);
            right += item.leftWidth + item.rightWidth + SliderItem.itemPadding + item.edgeSpacing;
        }

        final RecyclerView.ViewHolder holder = pos >= 0 ? pageList.findViewHolderForAdapterPosition(pos) : null;

        if (holder != null) {
            right += Math.abs(holder.itemView.getLeft());

            if (pos == 0) {
                if (holder.itemView.getLeft() >= 0) {
                    right = Math.abs(holder.itemView.getLeft() - adapter.getItem(0).edgeSpacing);
                } else {
                    right += adapter.getItem(0).edgeSpacing;
                }
            }
        }
        return Math.max(0, right);
    }

    /**
     * Falls back to the display width while pageList has not been laid out and still reports a
     * width of 0.
     */
    private int getPagesWidth() {
        final int width = pageList.getWidth();
        return width <= 0 ? DeviceUtils.getDisplaySize(getContext()).x : width;
    }

    /**
     * The distance the section strip can scroll: the total minus the visible width when
     * horizontal, or the full total when vertical. When horizontal content fits inside the strip,
     * the difference is not positive and the full total is used instead.
     */
    private int getSectionContentSize() {
        final RecyclerView sectionList = this.sectionList;
        final SectionAdapter adapter = (SectionAdapter) sectionList.getAdapter();
        final boolean isHorizontal = ((LinearLayoutManager) sectionList.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
        final int totalWidth = adapter.totalSize;
        final int sectionContentSize = isHorizontal ? totalWidth - sectionList.getWidth() :
                totalWidth;

        return sectionContentSize <= 0 ? adapter.totalSize : sectionContentSize;
    }

    /**
     * Estimates how far the section strip has scrolled by summing section sizes from
     * controller.ranges up to the visible position; sections with no laid-out holder count in
     * full.
     */
    private int getSectionScroll() {
        if (!hasAdapters()) {
            return 0;
        }

        final RecyclerView sectionList = this.sectionList;
        final SectionAdapter adapter = (SectionAdapter) this.sectionList.getAdapter();
        final LinearLayoutManager layoutManager = (LinearLayoutManager) sectionList.getLayoutManager();
        int result = 0;
        float distance = 0;

        final int width = DeviceUtils.dpToPx(20);
        final float frameHeight = sectionList.getMeasuredHeight() / 2f;

        for (int i = 0; i < adapter.getItemCount(); i++) {
            final RecyclerView.ViewHolder holder = sectionList.findViewHolderForLayoutPosition(i);
            final PageSliderController controller = adapter.slider;

            if (holder != null) {
                // Horizontal: sections lying wholly left of 0 count their whole size, and the
                // first section still on screen counts the distance of its left edge from 0; the
                // loop stops there.
                if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                    distance += holder.itemView.getRight() <= 0
                            ? controller.ranges.get(i).measuredSize
                            : Math.abs(holder.itemView.getLeft());
                    if (holder.itemView.getRight() >= 0) {
                        break;
                    }
                } else if (holder.itemView.getTop() >= frameHeight) {
                    break;
                } else {
                    // Counts only the part of the section that lies above the middle of the list
                    final RectF itemRect = new RectF(0, holder.itemView.getTop(), width, holder.itemView.getBottom());
                    // The mask is a band of the section's own size ending at the middle. Both
                    // rects share a fixed 20 dp width, so only heights matter. intersect()
                    // replaces itemRect with the overlap, so the top test below compares the
                    // clipped top. With the middle at 500 and a size of 100, the band runs from
                    // 400 to 500. An item at 450-550 adds 50, one at 380-480 adds 100 - 80 = 20,
                    // and one ending above 400 adds 100.
                    final RectF maskRect = new RectF(0, frameHeight - controller.ranges.get(i).measuredSize, width, frameHeight);
                    if (itemRect.intersect(maskRect)) {
                        final RectF intersection = new RectF(0, Math.max(itemRect.top, maskRect.top),
                                width, Math.min(itemRect.bottom, maskRect.bottom));
                        if ((itemRect.top > maskRect.top) || i == adapter.getItemCount() - 1) {
                            distance += intersection.height();
                        } else {
                            distance += controller.ranges.get(i).measuredSize - intersection.height();
                        }
                    } else {
                        distance += controller.ranges.get(i).measuredSize;
                    }
                    if (holder.itemView.getBottom() >= frameHeight) {
                        break;
                    }
                }
            } else {
                distance += controller.ranges.get(i).measuredSize;
            }
        }

        result = Math.max(0, (int) distance);
        return result;
    }

    /**
     * Both strips must have adapters holding at least one item; the sync, scroll-measuring and
     * refresh paths return early otherwise.
     */
    public final boolean hasAdapters() {
        final SectionAdapter sectionAdapter = (SectionAdapter) sectionList.getAdapter();
        final PageSliderAdapter pageAdapter = (PageSliderAdapter) pageList.getAdapter();

        return sectionAdapter != null && pageAdapter != null &&
                sectionAdapter.getItemCount() > 0 &&
                pageAdapter.getItemCount() > 0;
    }

    public boolean isTablet() {
        return DeviceUtils.isTablet();
    }

    /**
     * Posted 200 ms later on the view's handler, so the page change runs after the adapter refresh
     * done by the click handlers.
     */
    public final void scheduleScroll(final int pageIndex) {
        handler.postDelayed(new PageChangeRunnable(this, pageIndex), 200);
    }

    private IssuePage getCurrentPage() {
        return controller.getCurrentPage();
    }

    public PageSliderController getPageSliderController() {
        return controller;
    }

    /**
     * The inverse of syncSectionScroll: the page strip's offset is divided by the same width
     * ratio. With a ratio of 2, a page scroll of 600 places section item 0 at -300, as if the
     * whole section strip had scrolled by 300. Offsetting item 0 works in both orientations
     * because LinearLayoutManager applies the offset along its own axis.
     */
    public final void syncPagesToSections() {
        if (activeStrip != pageList) {
            updateSectionLabel();
            return;
        }
        if (!hasAdapters()) {
            return;
        }
        final PageSliderAdapter pageAdapter = (PageSliderAdapter) pageList.getAdapter();
        final int scroll = getPageViewScrollX();
        final int pageScroll = (int) (scroll / ((pageAdapter.totalWidth - getPagesWidth()) * 1.0f / getSectionContentSize()));
        ((LinearLayoutManager) sectionList.getLayoutManager()).scrollToPositionWithOffset(0, -pageScroll);
        updateSectionLabel();
    }

    /**
     * Phones only: asks the holder of each section view currently attached to the list to update
     * its fade.
     */
    public final void refreshVisibleItems() {
        if (isTablet()) {
            return;
        }

        for (int i = 0; i < sectionList.getChildCount(); i++) {
            final View referenceView = sectionList.findContainingItemView(sectionList.getChildAt(i));
            final PageViewHolder2 holderLeft = referenceView == null
                    ? null
                    : (PageViewHolder2) sectionList.getChildViewHolder(referenceView);
            if (holderLeft != null) {
                holderLeft.updateFade();
            }
        }
    }

    public void resetToPages() {
        activeStrip = pageList;
        syncPagesToSections();
    }

    /**
     * Previous scrolls to the item before the first fully visible one, and next scrolls to the
     * item after the last visible one. Nothing happens when no section is fully visible, because
     * findFirstCompletelyVisibleItemPosition then returns NO_POSITION.
     */
    public final void moveSection(final boolean prev) {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) sectionList.getLayoutManager();
        final int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        final int last = layoutManager.findLastVisibleItemPosition();

        if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
            if (prev) {
                layoutManager.scrollToPosition(first - 1);
            } else {
                layoutManager.scrollToPosition(last + 1);
            }
        }
    }

    /**
     * First restores full opacity on the previously highlighted holder's three labels. On the new
     * holder, it hides the double label and the label over whichever side shows page. A null
     * holder only clears the highlight.
     */
    public final void highlightPage(final PageViewHolder holder, final IssuePage page) {
        if (highlightedHolder != null) {
            final PageViewHolder previousHolder = highlightedHolder.get();
            if (previousHolder != null) {
                previousHolder.sectionLabel.setAlpha(1);
                previousHolder.sectionRightLabel.setAlpha(1);
                previousHolder.sectionDoubleLabel.setAlpha(1);
            }
            highlightedHolder = null;
        }
        if (holder != null) {
            highlightedHolder = new WeakReference<>(holder);
            holder.sectionDoubleLabel.setAlpha(0);
            holder.sectionLabel.setAlpha(page != null && page.equals(holder.item.leftPage) ? 0f : 1f);
            holder.sectionRightLabel.setAlpha(page != null && page.equals(holder.item.rightPage) ? 0f : 1f);
        }
    }

    public final void setExpanded(boolean expanded) {
        setSliderVisible(expanded);
    }

    /** Shows the pages again as they are now. */
    public final void refresh() {
        refreshVisibleItems();
    }

    /**
     * opened is recorded even when the method returns early. The method returns without showing or
     * hiding anything when there are no adapters, when opening with no current page, after detach,
     * or with no document. In that case loading is left unpaused and subscriptions are dropped.
     */
    public final void setSliderVisible(boolean visible) {
        state.opened = visible;
        if (!hasAdapters() || visible && getCurrentPage() == null || detached || controller.document == null) {
            controller.paused = false;
            controller.subscriptions.clear();
            if (controller.paused) {
                controller.loadVisiblePages();
            }
            return;
        }
        // paused follows visibility: opening calls loadVisiblePages, while closing only drops
        // subscriptions.
        controller.paused = visible;
        controller.subscriptions.clear();
        if (controller.paused) {
            controller.loadVisiblePages();
        }
        // Opening turns off the hook view's show/hide-by-interaction setting and closing makes its
        // toolbar visible; both then update the toolbar state.
        if (newspaperHook != null) {
            if (visible) {
                newspaperHook.view.setMShowHideToolBarByUserInteractionEnabled(false);
            } else {
                newspaperHook.view.setToolbarVisible(true);
            }
            newspaperHook.view.updateToolbarState();
        }
        // showSlider runs before setVisibility, so sections are measured and an off-screen current
        // page is scrolled to as the slider appears.
        if (visible) {
            showSlider();
        }
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Re-measures sections, hands control to the page strip and refreshes both adapters with page
     * centring. ActionRunnable is posted 100 ms later, and ServiceRunnable on the next pass of the
     * loop.
     */
    public final void showSlider() {
        final SectionAdapter adapter = (SectionAdapter) sectionList.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.measureSections();
        }
        activeStrip = pageList;
        controller.goToPage(null);
        updateSectionLabel();
        refreshAdapters(false, true);
        postDelayed(new ActionRunnable(this, 0), 100);
        post(new ServiceRunnable(0, this));
    }

    /**
     * Tablets only. Places sectionLabel over the page strip: it picks a reference page, sets the
     * text and width cap, aligns the label to that page's edge, and pushes it aside when it would
     * overlap a neighbouring section's label.
     */
    public final void updateSectionLabel() {
        if (!isTablet()) {
            return;
        }

        highlightPage(null, null);

        final SectionAdapter sectionAdapter = (SectionAdapter) sectionList.getAdapter();
        final PageSliderAdapter pageAdapter = (PageSliderAdapter) pageList.getAdapter();

        if (sectionAdapter == null || pageAdapter == null) {
            return;
        }

        final LinearLayoutManager layoutManager = (LinearLayoutManager) pageList.getLayoutManager();
        final PageSliderController controller = this.controller;
        final MyLibraryItem document = controller.document;
        final int padding = DeviceUtils.dpToPx(15);
        // Locked documents take the last fully visible item and anchor the label at right edges;
        // other documents take the first visible item and anchor at left edges. isLocked holds
        // that adapter position.
        final int isLocked = document.isLocked() ? layoutManager.findLastCompletelyVisibleItemPosition() : layoutManager.findFirstVisibleItemPosition();

        if (isLocked == RecyclerView.NO_POSITION) {
            return;
        }

        final PageViewHolder holder = (PageViewHolder) pageList.findViewHolderForAdapterPosition(isLocked);
        if (holder == null) {
            return;
        }

        final SliderItem item = pageAdapter.getItem(isLocked);
        // Picks the page of the holder whose section label is shown
        final PageSliderPageView pageView = document.isLocked()
                ? holder.pageView.page != null
                && holder.itemView.getRight() <= pageList.getMeasuredWidth() + holder.pageView.getImageWidth() + padding
                ? holder.pageView
                : holder.pageViewRight
                // The right page once the left one has scrolled off (the tree had the test the
                // other way round, taking the missing right page of the cover's item).
                : holder.pageView.page == null || holder.itemView.getLeft() < -(item.leftWidth + padding)
                ? holder.pageViewRight
                : holder.pageView;

        final IssuePage page = pageView.page;
        int offset = 0;
        highlightPage(holder, page);

        // Text and width change only when the section differs from the shown text. The width cap
        // is the width of the section's first item: both pages when they share the section,
        // otherwise the side that belongs to it. measure(0, 0) uses UNSPECIFIED specs, so the
        // measured width follows the text within that cap.
        if (!sectionLabel.getText().equals(page.section)) {
            PageViewHolder.bindPageText(page, sectionLabel);
            final int sectionIndex = pageAdapter.indexOfPage(controller.findSection(page).page);
            if (sectionIndex != RecyclerView.NO_POSITION) {
                final SliderItem sectionItem = pageAdapter.getItem(sectionIndex);
                if (sectionItem.leftPage != null && sectionItem.rightPage != null
                        && sectionItem.leftPage.section.equals(sectionItem.rightPage.section)) {
                    sectionLabel.setMaxWidth(sectionItem.leftWidth + sectionItem.rightWidth);
                } else if (sectionItem.leftPage != null && sectionItem.leftPage.section.equals(page.section)) {
                    sectionLabel.setMaxWidth(sectionItem.leftWidth);
                } else if (sectionItem.rightPage != null && sectionItem.rightPage.section.equals(page.section)) {
                    sectionLabel.setMaxWidth(sectionItem.rightWidth);
                }
            }
            sectionLabel.measure(0, 0);
        }

        // scrollX holds the page strip's visible width. Locked: the label's right edge sits
        // padding inside the item's right edge, never past the strip's right edge, and is pinned
        // there while the next page shares the section. Unlocked: its left edge sits padding
        // inside the page's left edge, never below 0, and is pinned at 0 while the previous page
        // shares the section. An item at -50 with pageView left 0 and 30 px padding gives -20,
        // clamped to 0.
        final int scrollX = getPagesWidth();
        if (document.isLocked()) {
            int dx = holder.itemView.getRight() - sectionLabel.getMeasuredWidth() - padding;
            dx = Math.min(scrollX - sectionLabel.getMeasuredWidth(), dx);
            if (page.getNextPage() != null && page.getNextPage().section.equals(page.section)) {
                dx = scrollX - sectionLabel.getMeasuredWidth();
            }
            offset = dx;
        } else {
            final int wantsX = holder.itemView.getLeft() + padding;
            int dx = wantsX + pageView.getLeft();
            dx = 0 > dx ? 0 : dx;
            if (page.getPreviousPage() != null && page.getPreviousPage().section.equals(page.section)) {
                dx = 0;
            }
            offset = dx;
        }

        // Keeps the label clear of the label of the neighbouring section
        IssuePage neighborPage = document.isLocked() ? page.getPreviousPage() : page.getNextPage();

        // When the neighbour is the other page of the same two-page item and both pages share a
        // section, the search steps one page further.
        if (neighborPage != null && holder.item.leftPage != null && holder.item.rightPage != null
                && holder.item.leftPage.section.equals(holder.item.rightPage.section) &&
                (holder.item.leftPage == neighborPage || holder.item.rightPage == neighborPage)) {
            neighborPage = document.isLocked()
                    ? neighborPage.getPreviousPage()
                    : neighborPage.getNextPage();
        }

        // If the neighbour's section differs and its holder is laid out, the label is kept
        // markerSpacing away from that neighbour's label position. Unlocked: with a label 200
        // wide, markerSpacing 10 and the neighbour at 150, 210 exceeds 150, so the label moves to
        // 150 - 210 = -60. Locked: the neighbour position plus markerSpacing is used when it lies
        // right of where the label would end at the strip's right edge.
        if (neighborPage != null && !neighborPage.section.equals(page.section)) {
            final int neighborIndex = pageAdapter.indexOfPage(neighborPage);

            if (neighborIndex != RecyclerView.NO_POSITION) {
                final PageViewHolder neighborHolder = (PageViewHolder) pageList.findViewHolderForAdapterPosition(neighborIndex);
                if (neighborHolder != null) {
                    if (document.isLocked()) {
                        final int x = neighborHolder.itemView.getRight() - padding;
                        final int newOffsetX = (neighborPage.equals(neighborHolder.pageViewRight.page) && neighborHolder.pageView.page != null
                                ? x - neighborHolder.pageView.getWidth()
                                : x) + markerSpacing;
                        if (newOffsetX > pageList.getMeasuredWidth() - sectionLabel.getMeasuredWidth()) {
                            offset = newOffsetX;
                        }
                    } else {
                        final int x = neighborHolder.itemView.getLeft() + padding;
                        final int x1 = x + ((neighborPage.equals(neighborHolder.pageView.page)) ? neighborHolder.pageView.getLeft() : 0);
                        final int newOffsetX = x1 - sectionLabel.getMeasuredWidth() - markerSpacing;
                        if (sectionLabel.getMeasuredWidth() + markerSpacing > x1) {
                            offset = newOffsetX;
                        }
                    }
                }
            }
        }

        sectionLabel.setTranslationX(offset);
        // A section whose name is just the page number gets an empty caption.
        if (String.valueOf(page.pageIndex).equals(page.section)) {
            sectionLabel.setText("");
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // Clears closed so that bindDocument's grouping loops run again after an earlier detach.
        getContext().registerComponentCallbacks(componentCallbacks);
        controller.closed = false;
        detached = false;
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Unregisters the callbacks and sets closed for bindDocument's checks. It then drops
        // loads, closes the zip file, releases the PDF source and removes both adapters, so
        // hasAdapters stays false until the next bind.
        getContext().unregisterComponentCallbacks(componentCallbacks);
        final PageSliderController controller = this.controller;
        controller.closed = true;
        controller.subscriptions.clear();
        controller.disposables.clear();
        IoUtils.closeQuietly(controller.zipFile);
        controller.zipFile = null;

        if (controller.pageFilter != null) {
            controller.pageFilter.release();
        }
        controller.pageFilter = null;

        activeStrip = null;
        sectionList.setAdapter(null);
        pageList.setAdapter(null);
        highlightedHolder = null;
        detached = true;
        newspaperHook = null;
        super.onDetachedFromWindow();
    }

    /**
     * Notifies both adapters. With page set, a current page outside the visible items is scrolled
     * so that its item starts at half the strip width minus its left page's width, which places
     * the left page's end near the middle. A 1000 px strip and a 300 px left page give an offset
     * of 200. With scroll set, activeStrip is then left null; otherwise the page strip takes over.
     */
    public final void refreshAdapters(final boolean scroll, final boolean page) {
        if (!hasAdapters()) {
            return;
        }

        final SectionAdapter sectionAdapter = (SectionAdapter) sectionList.getAdapter();
        final PageSliderAdapter pageAdapter = (PageSliderAdapter) pageList.getAdapter();

        sectionAdapter.notifyDataSetChanged();
        pageAdapter.notifyDataSetChanged();

        if (page) {
            final int currentIndex = pageAdapter.indexOfPage(getCurrentPage());

            if (currentIndex != RecyclerView.NO_POSITION) {
                final SliderItem item = pageAdapter.getItem(currentIndex);
                final LinearLayoutManager layoutManager = (LinearLayoutManager) pageList.getLayoutManager();
                final int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                final int lastVisible = layoutManager.findLastVisibleItemPosition();

                if (currentIndex < firstVisible || currentIndex > lastVisible) {
                    final int offset = (int) (getPagesWidth() / 2f) - item.leftWidth;
                    activeStrip = scroll ? null : pageList;
                    ((LinearLayoutManager) pageList.getLayoutManager()).scrollToPositionWithOffset(currentIndex, offset);
                    post(new VisibilityRunnable(0, this));
                }
            }
        }
    }
}
