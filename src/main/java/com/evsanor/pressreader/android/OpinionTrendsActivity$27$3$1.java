/*
 * Completion callback for a follow update: it restores the suggestion row's icon for the opinion's
 * current followed state, hides the progress view, and copies that state into the matching opinion
 * in the trends list's adapter.
 */
package com.evsanor.pressreader.android;

import java.util.List;

final class OpinionTrendsActivity$27$3$1 implements Runnable {
    final OpinionTrendsActivity$27$3 parent;

    OpinionTrendsActivity$27$3$1(OpinionTrendsActivity$27$3 outer) {
        parent = outer;
    }

    @Override
    public final void run() {
        parent.row.followIcon.setImageResource(parent.opinion.followed ? R.drawable.i_check : R.drawable.i_plus_gray);
        parent.row.followIcon.setVisibility(0);
        parent.row.followProgress.setVisibility(4);
        // Matches by id, updates only the first match and calls the adapter's c with its position;
        // a missing adapter, a null list or no match leaves the list alone.
        if ((OpinionTrendsActivity.OpinionsAdapter)parent.task.activity.trendsList.getCurrentList().getAdapter() != null) {
            List<OpinionTrendsActivity.Opinion> opinions = ((OpinionTrendsActivity.OpinionsAdapter)parent.task.activity.trendsList.getCurrentList().getAdapter()).opinions;
            if (opinions != null) {
                for (int j = 0; j < opinions.size(); j++) {
                    if (opinions.get(j).id == parent.opinion.id) {
                        opinions.get(j).followed = parent.opinion.followed;
                        parent.task.activity.trendsList.getCurrentList().getAdapter().c(j);
                        return;
                    }
                }
            }
        }
    }
}
