/*
 * Runnable that hides a page preview by calling animateVisibility with GONE, 0, 1.0f and 0.0f, the
 * reverse of the values ShowImageRunnable uses to show it.
 */
package app.pagepreview;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview.Holder;

public final class HidePreviewRunnable implements Runnable {
    public final Holder holder;

    public HidePreviewRunnable(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.holder.preview.animateVisibility(View.GONE, 0, 1.0f, 0.0f);
    }
}
