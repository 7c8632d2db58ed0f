/*
 * Consumer that acts by kind: kind 0 receives the collections adapter built for the edit dialog,
 * installs it on the list and shows the content; any other kind handles an error for an
 * ArticleAdapter.
 */
package app.bookmarks;

import android.widget.Toast;

import app.comments2.ArticleAdapter;
import app.comments2.BookmarkCollectionsAdapter;
import app.di.AppComponent3;

import com.evsanor.nationalpost.android.R;

import logging.Logger2;

import io.reactivex.functions.Consumer;

public final class SwitchConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public SwitchConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                EditBookmarkDialog editBookmarkDialog = (EditBookmarkDialog) target;
                editBookmarkDialog.adapter = (BookmarkCollectionsAdapter) obj;
                editBookmarkDialog.bookmarkList.setAdapter(editBookmarkDialog.adapter);
                editBookmarkDialog.showContent();
                return;
            default:
                ArticleAdapter articleAdapter = (ArticleAdapter) target;
                // Logs the error and shows a short network-error toast; duration 0 is
                // LENGTH_SHORT.
                Logger2.log((Throwable) obj);
                Toast.makeText(AppComponent3.current().appContext, AppComponent3.current().appContext.getString(R.string.error_network_error), 0).show();
                // notifyChanges runs with suppressNotify set, and the flag is reset before
                // refresh.
                articleAdapter.suppressNotify = true;
                articleAdapter.notifyChanges();
                articleAdapter.suppressNotify = false;
                articleAdapter.refresh();
                articleAdapter.suppressNotify = false;
                Runnable runnable = articleAdapter.pendingAction;
                if (runnable != null) {
                    // The pending action is cleared before it runs, so it runs once even if the
                    // adapter is re-entered during it; the error action then runs as well, if
                    // there is one.
                    articleAdapter.pendingAction = null;
                    runnable.run();
                }
                Runnable runnable2 = articleAdapter.getErrorAction();
                if (runnable2 != null) {
                    runnable2.run();
                    return;
                }
                return;
        }
    }
}
