/*
 * A narrower page slider that hides the section strip and lays out its thumbnails with
 * PageSliderCompactItemDecoration and the compact layouts. Each thumbnail is sized by the compact
 * image height. Its adapter turns a tap into a jump: the controller moves to the page, the page
 * list becomes the active strip, the adapters refresh, and a scroll to the page is scheduled.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import app.context.NavigationRouter;

import app.image.ThumbnailRenderer;

import app.pageslider.thumbs.PageSliderAdapter;

import app.pageslider.thumbs.PageViewHolder;

import app.pageslider.thumbs.TextBinder;

import app.article2.IssuePage;

import com.evsanor.nationalpost.android.R;

import dimens.DeviceUtils;

public class PageSliderCompact extends PageSliderView {
    public PageSliderCompact(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // 8 is View.GONE, so the section view takes no space in this layout.
        findViewById(R.id.sectionViewParent).setVisibility(8);
    }

    @Override
    public final RecyclerView.ItemDecoration createSpacingDecoration() {
        return new PageSliderCompactItemDecoration();
    }

    @Override
    public final void resetToPages() {
    }

    @Override
    public int getLayout() {
        return R.layout.page_slider_compact;
    }

    @Override
    public final PageSliderAdapter createPageAdapter() {
        return new PageSliderAdapter(NavigationRouter.RouterLookup.getActivity(getContext()), this.controller) {
            @Override
            public final int measurePageWidth(IssuePage issuePage) {
                int imageHeight = PageSliderCompactPageView.imageHeight2;
                // The width is the outWidth that ThumbnailRenderer measures for this page at the
                // compact image height.
                return ThumbnailRenderer.measurePage(issuePage.layout.getIssue(), issuePage.pageIndex, PageSliderCompactPageView.imageHeight2).outWidth;
            }

            @Override
            public final PageViewHolder newViewHolder() {
                return new TextBinder(LayoutInflater.from(PageSliderCompact.this.getContext()).inflate(R.layout.page_slider_compact_pages, null));
            }

            @Override
            public final void onPageClicked(PageSliderPageView pageSliderPageView) {
                PageSliderView pageSliderView = PageSliderCompact.this;
                // The scroll sits in finally, so it is scheduled even when goToPage or the refresh
                // throws; any exception still propagates afterwards.
                try {
                    pageSliderView.controller.goToPage(pageSliderPageView.page);
                    pageSliderView.activeStrip = pageSliderView.pageList;
                    pageSliderView.refreshAdapters(false, false);
                } finally {
                    pageSliderView.scheduleScroll(pageSliderPageView.page.pageIndex);
                }
            }
        };
    }

    @Override
    public final boolean isTablet() {
        return true;
    }

    @Override
    public int getPagesHeight() {
        if (this.thumbnailsEnabled) {
            // Example: if the compact image height is 120 px and dpToPx(40) gives 80 px, the pages
            // area is 200 px; with thumbnails off it is 0.
            return getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height) + DeviceUtils.dpToPx(40);
        }
        return 0;
    }
}
