/*
 * Scroll-end listener that decides whether reaching the end of the activity's current list should
 * load the next page, reload everything or do nothing.
 */
package com.evsanor.pressreader.android;

import android.support.v7.widget.LinearLayoutManager;

import com.evsanor.pressreader.android.view.RecyclerViewEx;

final class OpinionTrendsActivity$9 extends RecyclerViewEx.ScrollEndListener {
final OpinionTrendsActivity activity;
OpinionTrendsActivity$9(OpinionTrendsActivity activity) {
	this.activity = activity;
	}

    @Override
    protected final void onEndReached() {
        RecyclerViewEx.DataAdapter adapter = (RecyclerViewEx.DataAdapter)this.activity.list.getCurrentList().getAdapter();
        // With no adapter or an empty one, a refresh in progress triggers a full reload instead of
        // paging, and otherwise nothing happens.
        if(adapter != null && adapter.getItemCount() != 0) {
            // While refreshing, the next page loads only when the layout manager's l() returns 0.
            // Otherwise it loads only if the adapter has not set allLoaded and m() equals the last
            // position, for example 19 for 20 items.
            if(this.activity.refreshing) {
                if(((LinearLayoutManager)this.activity.list.getCurrentList().getLayoutManager()).l() == 0) {
                    this.activity.loadNextPage();
                }
            } else {
                boolean atLastItem = ((LinearLayoutManager)this.activity.list.getCurrentList().getLayoutManager()).m() == adapter.getItemCount() - 1;
                if(!adapter.allLoaded && atLastItem) {
                    this.activity.loadNextPage();
                }
            }
        } else if(this.activity.refreshing) {
            this.activity.reload();
        }

    }
}
