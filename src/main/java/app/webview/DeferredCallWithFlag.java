/*
 * Runnable that calls the owner's showMiroVikDialog with a stored flag, unless the owner was
 * dismissed first.
 */
package app.webview;

public final class DeferredCallWithFlag implements Runnable {
    public final WebViewDialog owner;
    public final boolean flag;

    public DeferredCallWithFlag(WebViewDialog owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // dismissed is checked when the runnable runs, not when it is posted, so a dialog closed
        // in between opens nothing.
        if (!owner.dismissed) {
            owner.showMiroVikDialog(flag);
        }
    }
}
