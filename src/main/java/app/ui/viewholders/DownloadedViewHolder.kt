package app.ui.viewholders

import android.view.View
import pdf.PdfDocumentController
import app.articles.preview.BaseViewHolder
import app.article3.ArticleOrigin
import app.catalog.items.VmItem
import app.catalog.items2.ListItem
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import app.pagepreview.LayoutSize
import pelridor.ArticleListener

/**
 * DownloadedViewHolder binds a downloaded item to its [DownloadedView].
 * It extends [BaseViewHolder].
 *
 * @param view The view associated with the row item, a [DownloadedView].
 */
class DownloadedViewHolder(
    view: View
) : BaseViewHolder(view) {

    override fun clear() {
        //NON-OP
    }

    override fun bind(
        service: Service,
        model: ListItem,
        listener: ArticleListener,
        actionHandler: PdfDocumentController?,
        articlePreviewLayoutManager: LayoutSize,
        mode: ArticleOrigin
    ) {
        // The model must be a VmItem and itemView a DownloadedView; either cast throws otherwise.
        val item = model as VmItem
        (itemView as DownloadedView).loadDownloads(item.vmmodel)
    }
}
