/*
 * WebChromeClient that answers a page's file input by opening a system chooser for openable images
 * from the given activity. It keeps the WebView's callback in the public filePathCallback field.
 * It starts the chooser with startActivityForResult, so the result arrives in the activity's
 * onActivityResult.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import logging.Logger2;

public final class FileChooserClient extends WebChromeClient {
    public ValueCallback<Uri[]> filePathCallback;
    public final Activity activity;

    public FileChooserClient(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Only one request is pending at a time: an earlier callback receives null, which WebView
        // treats as cancelled, before the new one replaces it.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        CharSequence title = fileChooserParams.getTitle();

        // The intent always asks for openable image content; the accept types in fileChooserParams
        // are not consulted.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        Activity activity = this.activity;

        // A null or finishing activity skips the chooser, yet the method still returns true; a
        // throwable from starting it is only logged.
        if (activity != null && !activity.isFinishing()) {
            try {
                activity.startActivityForResult(Intent.createChooser(intent, title), 1985);
            } catch (Throwable e) {
                Logger2.logError(e);
            }
        }
        // Returning true tells WebView the app has taken over the request.
        return true;
    }
}
