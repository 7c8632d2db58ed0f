/*
 * Creates a WebView on the application context and clears its cache, disk files included.
 */
package app.download2;

import android.webkit.WebView;

import app.di.AppComponent3;

public final class CacheClearer implements Runnable {
    @Override
    public final void run() {
        new WebView(AppComponent3.current().appContext).clearCache(true);
    }
}
