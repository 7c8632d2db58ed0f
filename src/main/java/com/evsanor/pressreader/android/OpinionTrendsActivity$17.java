/*
 * Click listener that forwards every click to the activity's togglePanel, with no checks of its
 * own.
 */
package com.evsanor.pressreader.android;

import android.view.View;

final class OpinionTrendsActivity$17 implements View.OnClickListener {
    final OpinionTrendsActivity activity;

    OpinionTrendsActivity$17(OpinionTrendsActivity opiniontrendsactivity) {
        activity = opiniontrendsactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.togglePanel();
    }
}
