/*
 * Runnable that shows the owner's invalid subscription dialog with a stored message, provided the
 * owner is not dismissed by then.
 */
package app.webview;

public final class DeferredCallWithMessage implements Runnable {
    public final WebViewDialog owner;
    public final String message;

    public DeferredCallWithMessage(WebViewDialog owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        // The check happens at run time, so a message queued before dismissal is dropped silently.
        if (!owner.dismissed) {
            owner.showInvalidSubscriptionDialog(message);
        }
    }
}
