/*
 * Scroll listener that decides, each time scrolling of the activity's current content list stops,
 * whether to call togglePanel; while panelToggleEnabled is false it does nothing.
 */
package com.evsanor.pressreader.android;

import android.support.v7.widget.LinearLayoutManager;

import com.evsanor.pressreader.android.view.RecyclerViewEx;

final class OpinionTrendsActivity$15 extends RecyclerViewEx.ScrollListener {
    final OpinionTrendsActivity activity;

    OpinionTrendsActivity$15(OpinionTrendsActivity opiniontrendsactivity) {
        activity = opiniontrendsactivity;
    }

    @Override
    protected final void onScrollStopped() {
        RecyclerViewEx.PagedAdapter adapter = (RecyclerViewEx.PagedAdapter) activity.contentList.getCurrentList().getAdapter();
        if (activity.panelToggleEnabled) {
            // A null or empty adapter toggles the panel unconditionally, whatever its current
            // state.
            if (adapter != null && adapter.getItemCount() != 0) {
                if (activity.isPanelExpanded()) {
                    // Expanded case: toggles only when the layout manager's m() equals the last
                    // adapter index, e.g. 9 with 10 items, and the adapter has not yet loaded
                    // everything.
                    if (((LinearLayoutManager) activity.contentList.getCurrentList().getLayoutManager()).m() == adapter.getItemCount() - 1 && !adapter.allLoaded) {
                        activity.togglePanel();
                    }
                } else if (((LinearLayoutManager) activity.contentList.getCurrentList().getLayoutManager()).l() == 0) {
                    activity.togglePanel();
                }
            } else {
                activity.togglePanel();
            }
        }
    }
}
