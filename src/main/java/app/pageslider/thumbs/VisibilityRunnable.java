/*
 * Deferred task that branches on kind: 0 updates a page slider's section label, and any other
 * value takes the dialog from a web view bridge and makes its web view visible. The target must be
 * of the type its kind expects, or the cast fails when it runs.
 */
package app.pageslider.thumbs;

import android.view.View;

import app.webview.WebViewDialog;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class VisibilityRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public VisibilityRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                updateLabels();
                break;
            default:
                visible();
                break;
        }
    }

    private void updateLabels() {
        PageSliderView v = (PageSliderView) target;
        v.updateSectionLabel();
    }

    private void visible() {
        WebViewDialog wvd = ((WebViewDialog.JsBridge) target).dialog;
        wvd.webView.setVisibility(View.VISIBLE);
    }
}
