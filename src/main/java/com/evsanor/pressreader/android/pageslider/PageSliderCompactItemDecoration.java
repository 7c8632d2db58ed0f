/*
 * Pulls neighbouring compact thumbnails together with negative horizontal offsets of dpToPx(8),
 * while the first item gets a positive left inset and the last item a positive right inset.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import dimens.DeviceUtils;

public final class PageSliderCompactItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int layoutPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int left = -DeviceUtils.dpToPx(8);
        int right = -DeviceUtils.dpToPx(8);
        // With a single item, position 0 takes only the first branch, so its right offset stays
        // negative.
        if (layoutPosition == 0) {
            left = DeviceUtils.dpToPx(8);
        } else if (layoutPosition == recyclerView.getAdapter().getItemCount() - 1) {
            right = DeviceUtils.dpToPx(8);
        }
        rect.set(left, 0, right, 0);
    }
}
