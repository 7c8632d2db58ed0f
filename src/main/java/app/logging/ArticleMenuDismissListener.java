/*
 * Clears the article text selection when its context dialog is dismissed, so the selection started
 * by ArticleContextMenuListener ends with the menu.
 */
package app.logging;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.view.ArticleText;

public final class ArticleMenuDismissListener implements DialogInterface.OnDismissListener {
    public final ArticleText article;

    public ArticleMenuDismissListener(ArticleText articleText) {
        this.article = articleText;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int flags = ArticleText.defaultFlags;
        this.article.clearSelection();
    }
}
