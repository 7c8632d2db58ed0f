/*
 * Click listener for an opinion row in the suggestions: it passes its captured Opinion to the
 * activity's selectOpinion, then clears the search view's focus.
 */
package com.evsanor.pressreader.android;

import android.view.View;

final class OpinionTrendsActivity$27$2 implements View.OnClickListener {
    final OpinionTrendsActivity$27 task;
    final com.evsanor.pressreader.android.OpinionTrendsActivity.Opinion opinion;

    OpinionTrendsActivity$27$2(OpinionTrendsActivity$27 outer, com.evsanor.pressreader.android.OpinionTrendsActivity.Opinion opinion1) {
        task = outer;
        opinion = opinion1;
    }

    @Override
    public final void onClick(View view) {
        OpinionTrendsActivity.selectOpinion(task.activity, opinion);
        task.activity.searchView.clearFocus();
    }
}
