/*
 * Click listener that re-sorts the owning activity by SortOrder.Date through the static sortBy
 * helper, using the activity reference stored at construction.
 */
package com.evsanor.pressreader.android;

import android.view.View;

final class OpinionTrendsActivity$13 implements View.OnClickListener {
    final OpinionTrendsActivity activity;

    OpinionTrendsActivity$13(OpinionTrendsActivity opiniontrendsactivity) {
        activity = opiniontrendsactivity;
    }

    @Override
    public final void onClick(View view) {
        OpinionTrendsActivity.sortBy(activity, OpinionTrendsActivity.SortOrder.Date);
    }
}
