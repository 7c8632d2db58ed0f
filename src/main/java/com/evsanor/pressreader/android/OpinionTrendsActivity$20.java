/*
 * Click listener that calls enableMyLocation and then, only if the activity already holds a
 * lastLocation, zooms to it; without a location only the first step runs.
 */
package com.evsanor.pressreader.android;

import android.view.View;

final class OpinionTrendsActivity$20 implements View.OnClickListener {
    final OpinionTrendsActivity activity;

    OpinionTrendsActivity$20(OpinionTrendsActivity opiniontrendsactivity) {
        activity = opiniontrendsactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.enableMyLocation();
        if (activity.lastLocation != null)
            OpinionTrendsActivity.zoomToLocation(activity, activity.lastLocation);
    }
}
