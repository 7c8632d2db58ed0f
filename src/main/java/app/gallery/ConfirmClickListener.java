/*
 * Cancels a library item's download when the dialog button is clicked, but only if the item is not
 * preloaded, mobile data may be used, and the item is still queued.
 */
package app.gallery;

import android.content.DialogInterface;

import app.core.NetworkUtils;
import library.MyLibraryItem;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final MyLibraryItem pageView;

    public ConfirmClickListener(MyLibraryItem issue) {
        this.pageView = issue;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!pageView.isPreloaded && NetworkUtils.canUseMobileData() && pageView.isQueued()) {
            pageView.cancelDownload();
        }
    }
}
