/*
 * Click handler for an opinion row's follow button that starts a follow update and shows progress
 * until the OpinionTrendsActivity$27$3$1 callback restores the icon.
 */
package com.evsanor.pressreader.android;

import android.view.View;

final class OpinionTrendsActivity$27$3 implements View.OnClickListener {
    final OpinionTrendsActivity$27 task;
    final com.evsanor.pressreader.android.OpinionTrendsActivity.Opinion opinion;
    final com.evsanor.pressreader.android.OpinionTrendsActivity.OpinionRow row;

    OpinionTrendsActivity$27$3(OpinionTrendsActivity$27 outer, com.evsanor.pressreader.android.OpinionTrendsActivity.Opinion opinion1, com.evsanor.pressreader.android.OpinionTrendsActivity.OpinionRow opinionrow) {
        task = outer;
        opinion = opinion1;
        row = opinionrow;
    }

    @Override
    public final void onClick(View view) {
        // Clicks while an update for this opinion is still running are ignored.
        if (OpinionTrendsActivity.isUpdating(task.activity, opinion))
            return;
        // The row switches to its progress view (4 is INVISIBLE, 0 is VISIBLE) only when
        // updateFollow returns true; otherwise it stays as it was.
        if (OpinionTrendsActivity.updateFollow(task.activity, opinion, new OpinionTrendsActivity$27$3$1(this))) {
            row.followIcon.setVisibility(4);
            row.followProgress.setVisibility(0);
        }
    }
}
