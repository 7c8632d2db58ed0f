/*
 * Double-tap handler for a gallery page image in which only single taps act. Each confirmed single
 * tap flips the gallery-wide dataLayoutHidden flag and applies it to this page's data layout.
 */
package app.gallery2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evsanor.nationalpost.android.R;

public final class TapToggleListener implements GestureDetector.OnDoubleTapListener {
    public final View view;
    public final ArticleGalleryAdapter adapter;

    public TapToggleListener(ArticleGalleryAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // The flag lives on the gallery, so pages built later also follow it.
        this.adapter.gallery.dataLayoutHidden = !this.adapter.gallery.dataLayoutHidden;
        this.view.findViewById(R.id.dataLayout).setVisibility(this.adapter.gallery.dataLayoutHidden ? View.INVISIBLE : View.VISIBLE);
        // Returns false for every event, so none is reported as consumed.
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
