/*
 * Touch listener that toggles the activity's panel once per gesture, on ACTION_UP, and returns
 * true for every event, so this listener consumes each event.
 */
package com.evsanor.pressreader.android;

import android.view.MotionEvent;
import android.view.View;

final class OpinionTrendsActivity$16 implements View.OnTouchListener {
    final OpinionTrendsActivity activity;

    OpinionTrendsActivity$16(OpinionTrendsActivity opiniontrendsactivity) {
        activity = opiniontrendsactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getActionMasked() == MotionEvent.ACTION_UP) {
            activity.togglePanel();
        }
        return true;
    }
}
