/*
 * Static helper that marks a WebView as focused by default.
 */
package com.braze.ui.inappmessage.views;

import android.webkit.WebView;

public final class b_2 {
    public static void c(WebView webView) {
        webView.setFocusedByDefault(true);
    }
}
