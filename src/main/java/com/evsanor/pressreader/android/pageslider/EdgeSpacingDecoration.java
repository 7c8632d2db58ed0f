/*
 * Adds horizontal space before the first and after the last item of a page strip, taking each
 * amount from that item's edgeSpacing; every other item gets zero offsets.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.pageslider.thumbs.PageSliderAdapter;
import app.pageslider.thumbs.SliderItem;

public final class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        final int idx = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        final SliderItem item = ((PageSliderAdapter) parent.getAdapter()).getItem(idx);
        // With a single item, both sides get its edgeSpacing, because it is both the first and the
        // last item.
        final int start = idx == 0 ? item.edgeSpacing : 0;
        final int end = idx == parent.getAdapter().getItemCount() - 1 ? item.edgeSpacing : 0;

        outRect.set(start, 0, end, 0);
    }
}
