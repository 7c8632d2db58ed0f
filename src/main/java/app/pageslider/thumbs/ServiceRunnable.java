/*
 * Deferred task that branches on kind: 0 resets a page slider to its pages, and any other value
 * takes the dialog from a web view bridge and shares its activity and service through the app's
 * share manager, passing null as the third argument. The target must be of the type its kind
 * expects, or the cast throws when the task runs.
 */
package app.pageslider.thumbs;

import app.di.AppComponent3;

import app.webview.WebViewDialog;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class ServiceRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public ServiceRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch(kind) {
            case 0:
                resetToPages();
                break;
            default:
                bridge();
                break;
        }
    }

    private void resetToPages() {
        PageSliderView v = (PageSliderView) target;
        v.resetToPages();
    }

    private void bridge() {
        WebViewDialog wvd = ((WebViewDialog.JsBridge) target).dialog;
        AppComponent3.current().shareManager.share(wvd.activity, wvd.service, null);
    }
}
