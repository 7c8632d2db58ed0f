/*
 * Shows a title-less dialog for copying an article. On creation it builds a CopyArticleView whose
 * CopyArticleCallback is bound to this dialog, and registers an ArticleLayoutListener for the
 * article on the content view's global layout events.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog

import android.os.Bundle
import android.view.Window
import app.bookmarks.ArticleLayoutListener
import app.bookmarks.CopyArticleCallback
import app.bookmarks.ResizableDialog
import app.article2.Article
import androidx.appcompat.view.ContextThemeWrapper
class CopyArticleDialog(context: ContextThemeWrapper, val article: Article) : ResizableDialog(context) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = CopyArticleView(context, CopyArticleCallback(this))
        // Registered before the view is set as content, so the listener is in place for the first
        // layout pass.
        view.contentView.viewTreeObserver.addOnGlobalLayoutListener(
                ArticleLayoutListener(view, article))
        setContentView(view)
    }
}
