package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import logging.Logger2;

public final class SafeScaleDetector extends ScaleGestureDetector {

    public SafeScaleDetector(Context context, ScaleGestureDetector.OnScaleGestureListener listener) {
        super(context, listener);
    }

    /**
     * Scale gestures that make the detector throw IllegalArgumentException are logged and treated
     * as unhandled rather than crashing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            result = super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Logger2.log(e);
        }
        return result;
    }
}
