/*
 * WebView ValueCallback that ignores the delivered value and only runs an optional completion
 * callback.
 */
package app.webview2;

import android.webkit.ValueCallback;

import kotlin.jvm.functions.Function0;
public final class ValueCallbackAdapter implements ValueCallback {
    public final Function0 onComplete;

    public ValueCallbackAdapter(Function0 function0) {
        this.onComplete = function0;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        Function0 function0 = this.onComplete;
        // With a null callback, receiving a value does nothing.
        if (function0 != null) {
            function0.invoke();
        }
    }
}
