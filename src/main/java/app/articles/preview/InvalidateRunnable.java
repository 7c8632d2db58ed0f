/*
 * Groups a card's headline, body, image and share views so that one run invalidates each of them
 * and asks it to lay out again.
 */
package app.articles.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Invalidates the given views and requests a new layout for each of them.
 */
public final class InvalidateRunnable implements Runnable {
    public final View tertiaryView;
    public final View quaternaryView;
    public final TextView primaryView;
    public final TextView secondaryView;

    /**
     * The headline must be non-null because run uses it unconditionally; body, image and share may
     * be null and are then skipped.
     */
    public InvalidateRunnable(TextView headline, TextView body, View image, ImageView share) {
        primaryView = headline;
        secondaryView = body;
        tertiaryView = image;
        quaternaryView = share;
    }

    @Override
    public void run() {
        primaryView.invalidate();
        primaryView.requestLayout();
        // Each view is invalidated before its layout is requested.
        if (secondaryView != null) {
            secondaryView.invalidate();
        }
        if (secondaryView != null) {
            secondaryView.requestLayout();
        }
        if (tertiaryView != null) {
            tertiaryView.invalidate();
        }
        if (tertiaryView != null) {
            tertiaryView.requestLayout();
        }
        if (quaternaryView != null) {
            quaternaryView.invalidate();
        }
        if (quaternaryView != null) {
            quaternaryView.requestLayout();
        }
    }
}
