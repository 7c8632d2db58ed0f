/*
 * Runs one of two UI actions chosen by kind, with first and second as its arguments.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import app.relay.JavascriptEvaluator;
import app.relay.Relay;
import logging.Logger2;

@SuppressWarnings("unused")
public final class UiTask implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    public UiTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object error = this.second;
        Object context = this.first;
        switch (i) {
            // Kind 0: first is a Context and second is the message; any failure to show the toast
            // is reported rather than thrown.
            case 0:
            {
                Context localContext = (Context) context;
                String msg = (String) error;
                try {
                    Toast.makeText(localContext, msg, Toast.LENGTH_SHORT).show();
                } catch (Throwable throwable) {
                    Logger2.report(throwable);
                }
                break;
            }
            // Any other kind: first is a Relay and second is unused; a fixed script is posted for
            // evaluation on the main looper of the relay's web view context.
            default:
            {
                Relay relay = (Relay) context;
                new Handler(relay.webView.getContext().getMainLooper())
                        .post(new JavascriptEvaluator(relay, "JalbeTix_Core_WebviewRelay_exports.destroyEndpoint('null')"));
                break;
            }
        }
    }
}
