package app.ui.viewholders

import android.view.View
import pdf.PdfDocumentController
import app.articles.preview.BaseViewHolder
import app.article3.ArticleOrigin
import app.catalog.items.EmptyListItem
import app.catalog.items2.ListItem
import com.evsanor.pressreader.android.core.Service
import app.pagepreview.LayoutSize
import pelridor.ArticleListener

/**
 * NoOpViewHolder is a [BaseViewHolder] implementation that does not perform any actual binding or clearing of views.
 *
 * It is designed to be used in situations where no action is required for binding or clearing data.
 *
 * @param view The view associated with the row item.
 */
class NoOpViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * Binds the data to the view, performing no actual binding.
     *
     * @param service The service instance.
     * @param model The data model representing the item to be displayed.
     * @param listener The article listener.
     * @param actionHandler The handler for article actions.
     * @param articlePreviewLayoutManager The layout size of the article preview.
     * @param mode The mode or origin of the article.
     */
    override fun bind(
        service: Service, model: ListItem,
        listener: ArticleListener,
        actionHandler: PdfDocumentController?,
        articlePreviewLayoutManager: LayoutSize,
        mode: ArticleOrigin
    ) {
        // The cast only checks that the model is an EmptyListItem; the value itself is not used.
        val item = model as EmptyListItem
    }

    /**
     * Clears any resources or bindings associated with the view.
     *
     * This is a no-op implementation since no resources or data are bound to the view.
     */
    override fun clear() {
    }

    /**
     * The value is 0, the same as the ad, banner and placeholder holders.
     */
    companion object {
        /**
         * The view type constant for this ViewHolder.
         * This is used to identify the type of view for the RecyclerView.
         */
        val VIEW_TYPE: Int = 0
    }
}
