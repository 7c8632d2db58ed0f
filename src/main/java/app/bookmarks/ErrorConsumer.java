/*
 * Shared error consumer that acts by kind: kind 0 reports a failure in the edit dialog, and every
 * other kind drops the collection loader's cached JSON.
 */
package app.bookmarks;

import com.evsanor.nationalpost.android.R;

import app.di.AppComponent3;
import app.torvilin.ErrorMapper;

import feed.collections.BaseCollectionLoader;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public ErrorConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                EditBookmarkDialog editBookmarkDialog = (EditBookmarkDialog) target;
                Throwable th = (Throwable) obj;
                // Dismisses the progress dialog before the alert; ErrorMapper turns the
                // throwable's message into a string resource, shown under the error dialog title.
                editBookmarkDialog.dismissProgress();
                String message = AppComponent3.current().appContext.getResources().getString(ErrorMapper.Companion.toMessageRes(th.getMessage()));
                AppComponent3.current().getBooksProvider().createSimpleAlertDialog(editBookmarkDialog.getContext(), AppComponent3.current().appContext.getResources().getString(R.string.error_dialog_title), message).show();
                return;
            default:
                ((BaseCollectionLoader) target).cachedJson = null;
                return;
        }
    }
}
