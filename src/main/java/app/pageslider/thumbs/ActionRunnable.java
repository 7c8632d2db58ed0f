/*
 * Deferred task that branches on kind: 0 refreshes a page slider's visible items, and any other
 * value dismisses a web view dialog. The target must be of the type its kind expects, or the cast
 * throws when the task runs, not when it is built.
 */
package app.pageslider.thumbs;

import android.view.KeyEvent;

import app.webview.WebViewDialog;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class ActionRunnable implements Runnable {

    public final int kind;
    public final KeyEvent.Callback target;

    public ActionRunnable(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch(kind) {
            case 0:
                refreshLive();
                break;
            default:
                dismiss();
                break;
        }
    }

    private void refreshLive() {
        PageSliderView v = (PageSliderView) target;
        v.refreshVisibleItems();
    }

    private void dismiss() {
        WebViewDialog wvd = (WebViewDialog) target;
        wvd.dismiss();
    }
}
