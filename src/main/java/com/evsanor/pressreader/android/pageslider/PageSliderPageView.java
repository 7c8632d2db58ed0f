/*
 * One thumbnail cell in the page slider. bind attaches the cell to a controller and a page, sizes
 * it from the page's measured width, and marks it current when the controller's current page falls
 * in its section range; then it asks for an image. refreshImage reuses an entry from the
 * controller's shared imageCache when it can. Otherwise loadImage renders one through
 * BitmapThumbnailTask on an IO thread and delivers it on the main thread. Every read or write of
 * that cache holds its lock, as the controller's code does.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.books3.SwitchConsumer;

import app.di.AppComponent3;

import app.image.ThumbnailRenderer;

import app.pageslider.thumbs.BitmapThumbnailTask;

import app.article2.IssuePage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.evsanor.nationalpost.android.R;

import com.evsanor.pressreader.android.pageslider.PageSliderController.PageImageEntry;

import dimens.DeviceUtils;


import io.reactivex.internal.functions.Functions;
import io.reactivex.disposables.Disposable;
import pdf.PdfDocumentController;

import io.reactivex.schedulers.Schedulers;
import androidx.collection.LruCache;
import io.reactivex.Single;
public class PageSliderPageView extends LinearLayout {
    /**
     * Static, so it is resolved once through AppComponent3 when the class loads.
     */
    public static final int imageHeight = AppComponent3.current().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height);
    public final View currentIndicator;
    public final View divider;
    public boolean imageRequested;
    public int imageWidth;
    public final View logoView;
    /**
     * The load in flight; cancelLoad disposes it and sets it to null.
     */
    public Disposable loadTask;
    public PageSliderController controller;
    public final TextView pageNumberText;
    /**
     * The section range from the controller, or null when the page belongs to no section.
     */
    public int[] pageRange;
    public IssuePage page;
    public final ImageView previewImage;
    public final View rootView;
    public final View tintView;

    static {
        // The item width is resolved here but not kept.
        AppComponent3.current().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_width);
    }

    public PageSliderPageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // getLayoutId is called from the constructor, before subclass fields are set, so an
        // override must not rely on them. Of the views looked up below, only divider is
        // null-checked later.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        this.rootView = findViewById(R.id.pageSliderRoot);
        this.currentIndicator = findViewById(R.id.viewSliderCurrent);
        this.divider = findViewById(R.id.viewDivider);
        this.pageNumberText = (TextView) findViewById(R.id.txtPageNumber);
        this.previewImage = (ImageView) findViewById(R.id.imagePreview);
        this.tintView = findViewById(R.id.imageTint);
        this.logoView = findViewById(R.id.logo);
    }

    /**
     * Gives other code a static way to reach the private setImage.
     */
    public static void applyImage(PageSliderPageView view, PageImageEntry pageImageEntry) {
        view.setImage(pageImageEntry);
    }

    public final void bind(PageSliderController pageSliderController, IssuePage issuePage, IssuePage currentPage) {
        boolean isCurrent;
        IssuePage previousPage = this.page;
        this.page = issuePage;
        // 8 is View.GONE and 0 is View.VISIBLE; an unbound cell also drops its width and any
        // running load.
        setVisibility(issuePage == null ? 8 : 0);
        if (this.page == null) {
            this.imageWidth = 0;
            cancelLoad();
            return;
        }
        this.controller = pageSliderController;
        this.pageRange = pageSliderController.getPageRange(issuePage);
        // 3 and 5 are Gravity.LEFT and Gravity.RIGHT, so the text aligns right for right-to-left
        // issues.
        int gravity = (issuePage == null || !issuePage.layout.isRightToLeftReading()) ? 3 : 5;
        TextView textView = this.pageNumberText;
        textView.setGravity(gravity);
        this.imageWidth = computeImageWidth();
        this.rootView.getLayoutParams().width = this.imageWidth;
        if (DeviceUtils.isTablet() && issuePage != null) {
            textView.setText(issuePage.name);
        }
        int[] range = this.pageRange;
        // The cell is current when the current page index lies in range[0]..range[last]. Example:
        // with range [4, 6] and current page 5, the indicator is shown (0, VISIBLE) and the
        // divider hidden (4, INVISIBLE).
        if (currentPage == null || range == null || currentPage.pageIndex < range[0] || currentPage.pageIndex > range[range.length - 1]) {
            isCurrent = false;
        } else {
            isCurrent = true;
        }
        this.currentIndicator.setVisibility(isCurrent ? 0 : 4);
        View view = this.divider;
        if (view != null) {
            view.setVisibility(isCurrent ? 4 : 0);
        }
        // The logo is at most dpToPx(60) wide and shrinks to dpToPx(10) less than the image on
        // narrow pages.
        this.logoView.getLayoutParams().width = Math.min(this.imageWidth - DeviceUtils.dpToPx(10), DeviceUtils.dpToPx(60));
        // Rebinding the same page keeps the shown bitmap and any running load.
        if (previousPage == null || !previousPage.equals(issuePage)) {
            cancelLoad();
            this.previewImage.setImageBitmap(null);
        }
        refreshImage(false);
    }

    public final void cancelLoad() {
        Disposable observer = this.loadTask;
        if (!(observer == null || observer.isDisposed())) {
            observer.dispose();
        }
        this.loadTask = null;
    }

    public final void loadImage() {
        // Any previous load is cancelled first, so a cell receives only one result at a time.
        cancelLoad();
        PageSliderController pageSliderController = this.controller;
        IssuePage issuePage = this.page;
        int pageImageHeight = getPageImageHeight();
        LruCache<IssuePage, PageImageEntry> imageCache = pageSliderController.imageCache;
        Single single;
        cached: {
            synchronized (imageCache) {
                PageImageEntry pageImageEntry = pageSliderController.imageCache.get(issuePage);
                if (pageImageEntry != null) {
                    Bitmap bitmap = pageImageEntry.bitmap;
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // A tinted, incomplete entry whose page PDF has since become available
                        // loses its tinted flag in place, so the cached bitmap is shown without
                        // the overlay.
                        if (pageImageEntry.tinted && !pageImageEntry.complete) {
                            PdfDocumentController pageFilter = pageSliderController.pageFilter;
                            if (pageFilter != null && pageFilter.isPageAvailable(issuePage.pageIndex)) {
                                pageImageEntry.tinted = false;
                            }
                        }
                        single = Single.just(pageImageEntry);
                        break cached;
                    }
                }
            }
            // With no usable cached bitmap, a task renders the page at getPageImageHeight on an IO
            // thread.
            BitmapThumbnailTask task = new BitmapThumbnailTask(pageSliderController, issuePage, pageImageHeight);
            single = Single.create(task).subscribeOn(Schedulers.io());
        }
        Single observed = single.observeOn(AndroidSchedulers.mainThread());
        // SwitchConsumer (kind 4) receives the entry, together with this view, on the main thread.
        SwitchConsumer onSuccess = new SwitchConsumer(4, this);
        // Errors are passed on to RxJava's global error handler.
        io.reactivex.functions.Consumer<Throwable> onError = Functions.ON_ERROR_MISSING;
        this.loadTask = observed.subscribe(onSuccess, onError);
    }

    /**
     * With force true the image always reloads; otherwise nothing happens while a load is still
     * running.
     */
    public final void refreshImage(boolean force) {
        // imageRequested is set even when a load is already running and nothing new starts.
        if (this.page != null) {
            this.imageRequested = true;
            if (force) {
                loadImage();
                return;
            }
            Disposable observer = this.loadTask;
            if (observer == null || observer.isDisposed()) {
                PageSliderController pageSliderController = this.controller;
                IssuePage issuePage = this.page;
                PageImageEntry pageImageEntry;
                synchronized (pageSliderController.imageCache) {
                    PageImageEntry cachedEntry = pageSliderController.imageCache.get(issuePage);
                    // Here a tinted, incomplete entry whose PDF is now available is dropped from
                    // the cache, so the lookup below misses and loadImage renders the page afresh.
                    if (cachedEntry != null && !cachedEntry.complete && cachedEntry.tinted) {
                        PdfDocumentController pageFilter = pageSliderController.pageFilter;
                        if (pageFilter != null && pageFilter.isPageAvailable(issuePage.pageIndex)) {
                            pageSliderController.imageCache.remove(issuePage);
                        }
                    }
                    pageImageEntry = pageSliderController.imageCache.get(issuePage);
                }
                if (pageImageEntry != null) {
                    setImage(pageImageEntry);
                } else {
                    loadImage();
                }
            }
        }
    }

    private void setImage(PageImageEntry pageImageEntry) {
        int i;
        this.previewImage.setImageBitmap(pageImageEntry.bitmap);
        // 0 shows the tint overlay and 4 hides it; the logo shows for complete entries and for
        // entries with no bitmap.
        if (pageImageEntry.tinted) {
            i = 0;
        } else {
            i = 4;
        }
        this.tintView.setVisibility(i);
        boolean showLogo = pageImageEntry.complete || pageImageEntry.bitmap == null;
        this.logoView.setVisibility(showLogo ? 0 : 4);
    }

    public int computeImageWidth() {
        // Requires page to be set; bind calls this only after its null check.
        IssuePage page = this.page;
        return ThumbnailRenderer.measurePage(page.layout.getIssue(), page.pageIndex, imageHeight).outWidth;
    }

    public int getImageWidth() {
        return this.imageWidth;
    }

    public static int getImageHeight() {
        return imageHeight;
    }

    /**
     * The height that loadImage passes to BitmapThumbnailTask; subclasses can override it.
     */
    public int getPageImageHeight() {
        return imageHeight;
    }

    public int getLayoutId() {
        return R.layout.page_slider_page;
    }
}
