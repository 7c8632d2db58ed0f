/*
 * Defers a card height adjustment: when run, it passes the stored controller (which may be null),
 * layout size and preview to the owner's adjustHeight.
 */
package app.articles.preview

import app.pagepreview.LayoutSize
import app.article2.Article2
import pdf.PdfDocumentController
class ArticlePreviewRunnable(val owner: ArticleCardBase,
                             val data: PdfDocumentController?,
                             val layoutManager: LayoutSize,
                             val preview: Article2) : Runnable {

    override fun run() {
        owner.adjustHeight(data, layoutManager, preview)
    }

}
