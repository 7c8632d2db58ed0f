package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A player view laid over a page's media rectangle: it is loaded with a video address, follows
 * the rectangle the page draws for it, may be shown full screen (forced, or by the user) and tells
 * its listener when the user closes it.
 */
public abstract class BaseVideoView extends FrameLayout {

    /**
     * Listener of a player view; the media layer that placed the view on the page holds it.
     */
    public interface Listener {
    }

    protected boolean mForceFullScreen;
    protected boolean mFullScreen;
    protected Listener mOnCancelListener;
    /** True while the view plays in the page, between loadVideo and release. */
    public boolean isAttached;
    /** True once the media has played to its end. */
    public boolean completed;

    public BaseVideoView(Context context) {
        super(context);
    }

    public abstract void setBounds(RectF viewRect);

    public abstract void loadVideo(String videoUrl);

    /**
     * Stops the media and takes what the view added to parentView off it.
     */
    public abstract void release(ViewGroup parentView);

    public boolean isFullScreen() {
        return mForceFullScreen || mFullScreen;
    }

    /**
     * Called once the view was taken off the page.
     */
    public void onRemoved(ViewGroup parentView) {
        release(parentView);
    }

    /**
     * The page's rectangle for the media, in the parent's coordinates.
     */
    public void setVideoRect(RectF rect) {
        setBounds(rect);
    }

    public boolean getMForceFullScreen() {
        return mForceFullScreen;
    }

    public void setMForceFullScreen(boolean forceFullScreen) {
        mForceFullScreen = forceFullScreen;
    }

    public boolean getMFullScreen() {
        return mFullScreen;
    }

    public void setMFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
    }

    public Listener getMOnCancelListener() {
        return mOnCancelListener;
    }

    public void setMOnCancelListener(Listener listener) {
        mOnCancelListener = listener;
    }

    public boolean getHasCancelListener() {
        return mOnCancelListener != null;
    }
}
