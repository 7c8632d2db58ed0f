/*
 * Click listener that asks the activity to sort by SortOrder.Rate through the static sortBy
 * helper, using the activity passed in at construction.
 */
package com.evsanor.pressreader.android;

import android.view.View;

final class OpinionTrendsActivity$11 implements View.OnClickListener {
    final OpinionTrendsActivity activity;

    OpinionTrendsActivity$11(OpinionTrendsActivity opiniontrendsactivity) {
        activity = opiniontrendsactivity;
    }

    @Override
    public final void onClick(View view) {
        OpinionTrendsActivity.sortBy(activity, OpinionTrendsActivity.SortOrder.Rate);
    }
}
