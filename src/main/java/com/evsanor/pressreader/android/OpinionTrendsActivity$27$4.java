/*
 * Click listener on a trend label that passes the label's trend text to the activity's applyTrend
 * helper, holding no other state.
 */
package com.evsanor.pressreader.android;

import android.view.View;

final class OpinionTrendsActivity$27$4 implements View.OnClickListener {
    final OpinionTrendsActivity$27 task;
    final String query;

    OpinionTrendsActivity$27$4(OpinionTrendsActivity$27 outer, String s) {
        task = outer;
        query = s;
    }

    @Override
    public final void onClick(View view) {
        OpinionTrendsActivity.applyTrend(task.activity, query);
    }
}
