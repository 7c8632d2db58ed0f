package app.webview;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.article2.Issue;
import app.context.NavigationRouter;
import app.di.AppComponent3;

import com.evsanor.pressreader.android.core.catalog.Newspaper;

import library.MyLibraryItem;

/**
 * The page asked to view a document (an issue id: the publication's cid and the issue's date) at a
 * position of its list: the position is tracked as for a page view, then the issue opens in the
 * reader when the library holds it, else the dialog closes and the publication's order page opens
 * on that date.
 */
final class DocumentViewer implements Runnable {
    private final WebViewDialog.JsBridge bridge;
    private final String documentId;
    private final String listIndex;

    DocumentViewer(WebViewDialog.JsBridge bridge, String documentId, String listIndex) {
        this.bridge = bridge;
        this.documentId = documentId;
        this.listIndex = listIndex;
    }

    @Override
    public void run() {
        final WebViewDialog dialog = bridge.dialog;
        final String newspaperId = documentId.length() > 4 ? documentId.substring(0, 4) : documentId;
        final Newspaper newspaper = AppComponent3.current().getBookDb().findNewspaper(null, newspaperId);
        if (!TextUtils.isEmpty(listIndex) && newspaper != null) {
            AppComponent3.current().getEventStorage().setArticlePosition(Integer.parseInt(listIndex), newspaper.getPosition());
        }
        NavigationRouter router = AppComponent3.current().getLibraryCache();
        MyLibraryItem item = AppComponent3.current().getPressManager().findById(documentId);
        if (item != null) {
            dialog.activity.startActivity(router.createReaderIntent(item));
            return;
        }
        final Date date = documentId.length() > 4 ? Issue.parseIssueDate(documentId) : null;
        dialog.release();
        router.openNewOrderPage(NavigationRouter.RouterLookup.getRouterFragment(dialog.activity), newspaperId, null,
                date != null ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) : null, false, -1);
    }
}
