/*
 * Click listener that re-sorts the owning activity by SortOrder.TopGrowing through the static
 * sortBy helper, keeping no state beyond the activity reference.
 */
package com.evsanor.pressreader.android;

import android.view.View;

final class OpinionTrendsActivity$14 implements View.OnClickListener {
    final OpinionTrendsActivity activity;

    OpinionTrendsActivity$14(OpinionTrendsActivity opiniontrendsactivity) {
        activity = opiniontrendsactivity;
    }

    @Override
    public final void onClick(View view) {
        OpinionTrendsActivity.sortBy(activity, OpinionTrendsActivity.SortOrder.TopGrowing);
    }
}
