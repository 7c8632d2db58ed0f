/*
 * Runnable that opens the owner's advanced search dialog with stored text, unless the owner was
 * dismissed in the meantime.
 */
package app.webview;

public final class DeferredCallWithText implements Runnable {
    public final WebViewDialog owner;
    public final String text;

    public DeferredCallWithText(WebViewDialog owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        // Checking dismissed here, when the runnable runs, skips dialogs whose owner closed after
        // posting.
        if (!owner.dismissed) {
            owner.showAdvSearchDialog(text);
        }
    }
}
