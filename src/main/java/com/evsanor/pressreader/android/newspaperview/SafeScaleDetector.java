package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import logging.Logger2;

/**
 * Wraps the platform scale detector so its IllegalArgumentException is logged and the event is
 * reported unhandled instead of crashing the app (scale gestures that make the detector throw are
 * treated as unhandled).
 */
public final class SafeScaleDetector extends ScaleGestureDetector {
    public SafeScaleDetector(Context context, OnScaleGestureListener listener) {
        super(context, listener);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Logger2.logError(e);
            return false;
        }
    }
}
