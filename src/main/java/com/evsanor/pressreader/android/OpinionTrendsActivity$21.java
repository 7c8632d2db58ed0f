/*
 * Click listener that hands every click to the activity's handleActionClick, passing on none of
 * the clicked view's details.
 */
package com.evsanor.pressreader.android;

import android.view.View;

final class OpinionTrendsActivity$21 implements View.OnClickListener {
    final OpinionTrendsActivity activity;

    OpinionTrendsActivity$21(OpinionTrendsActivity opiniontrendsactivity) {
        activity = opiniontrendsactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleActionClick();
    }
}
