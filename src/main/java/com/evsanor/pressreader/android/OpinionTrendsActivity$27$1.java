/*
 * Click listener for a search-history entry: it puts the entry into the search view without
 * submitting it, clears focus, and stores it as opinionsFilter before applyFilter and
 * refreshOpinions, so the next map request carries it.
 */
package com.evsanor.pressreader.android;

import android.view.View;

final class OpinionTrendsActivity$27$1 implements View.OnClickListener {
    final OpinionTrendsActivity$27 task;
    final String query;

    OpinionTrendsActivity$27$1(OpinionTrendsActivity$27 outer, String s) {
        task = outer;
        query = s;
    }

    @Override
    public final void onClick(View view) {
        task.activity.searchView.setQuery(query, false);
        task.activity.searchView.clearFocus();
        task.activity.opinionsFilter = query;
        OpinionTrendsActivity.applyFilter(task.activity);
        task.activity.refreshOpinions();
    }
}
