/*
 * A compact page thumbnail with its own layout. Its width is measured at the compact image height,
 * which is read once from resources through AppComponent3 when the class loads.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;

import app.di.AppComponent3;

import app.image.ThumbnailRenderer;

import app.article2.IssuePage;

import com.evsanor.nationalpost.android.R;

public class PageSliderCompactPageView extends PageSliderPageView {
    public static final int imageHeight2 = AppComponent3.current().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height);

    static {
        // The compact item width is resolved here but not kept.
        AppComponent3.current().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_width);
    }

    public PageSliderCompactPageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_slider_page_compact;
    }

    @Override
    public final int computeImageWidth() {
        IssuePage page = this.page;
        // Needs page to be set, and bind calls this only after its null check. The height used is
        // imageHeight2 rather than the base class's imageHeight.
        return ThumbnailRenderer.measurePage(page.layout.getIssue(), page.pageIndex, imageHeight2).outWidth;
    }
}
