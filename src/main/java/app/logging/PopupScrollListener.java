/*
 * Wraps a PopupWindow's scroll listener and forwards scroll changes only while the popup's private
 * anchor reference still holds a view. The anchor is read through SafePopupWindow's reflected
 * field, and any throwable from the read or the forwarded call is caught here.
 */
package app.logging;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

import app.di.AppComponent3;
import logging.Logger2;

public final class PopupScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final ViewTreeObserver.OnScrollChangedListener listener;
    public final PopupWindow popup;

    public PopupScrollListener(PopupWindow popupWindow, ViewTreeObserver.OnScrollChangedListener onScrollChangedListener) {
        this.popup = popupWindow;
        this.listener = onScrollChangedListener;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        PopupWindow popupWindow = this.popup;
        ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = this.listener;
        try {
            // The platform keeps the anchor as a WeakReference, so it can be null either before
            // any anchor is set or after the view has been collected.
            WeakReference weakReference = (WeakReference) SafePopupWindow.anchorField.get(popupWindow);
            // With no anchor view there is nothing to align the popup to, so the wrapped listener
            // is skipped.
            if (weakReference != null && weakReference.get() != null) {
                onScrollChangedListener.onScrollChanged();
            }
        } catch (Throwable th) {
            // Only reported for debuggable builds
            if ((AppComponent3.current().appContext.getApplicationInfo().flags & 2) != 0) {
                Logger2.logError(th);
            }
        }
    }
}
