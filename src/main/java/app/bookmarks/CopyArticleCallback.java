/*
 * Copy listener that holds the copy dialog it was created with; it declares no methods or state
 * beyond that reference.
 */
package app.bookmarks;

import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleDialog;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleView;

public final class CopyArticleCallback implements CopyArticleView.CopyListener {
    public final CopyArticleDialog listener;

    public CopyArticleCallback(CopyArticleDialog listener) {
        this.listener = listener;
    }

}
