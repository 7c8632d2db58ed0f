package app.ui.viewholders

import android.view.View
import pdf.PdfDocumentController
import app.articles.preview.BaseViewHolder
import app.article3.ArticleOrigin
import app.catalog.items.SeparatorListItem
import app.catalog.items2.ListItem
import com.evsanor.pressreader.android.core.Service
import app.pagepreview.LayoutSize
import pelridor.ArticleListener

/**
 * A ViewHolder class for displaying a placeholder item in a RecyclerView.
 * This ViewHolder does not perform any actual binding or clearing of data.
 *
 * @param view The view that represents the placeholder item.
 */
class PlaceholderViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * Binds the data to the placeholder view.
     * In this implementation, no data is bound as the ViewHolder is intended to represent a placeholder.
     *
     * @param service The service instance.
     * @param model The data model representing the item to be displayed.
     * @param listener The article listener.
     * @param actionHandler The handler for article actions.
     * @param articlePreviewLayoutManager The layout size of the article preview.
     * @param mode The mode or origin of the article.
     */
    override fun bind(
        service: Service,
        model: ListItem,
        listener: ArticleListener,
        actionHandler: PdfDocumentController?,
        articlePreviewLayoutManager: LayoutSize,
        mode: ArticleOrigin
    ) {
        // The cast only checks that the model is a SeparatorListItem; nothing is bound from it.
        val item = model as SeparatorListItem
    }

    /**
     * Clears any data or state associated with the view holder.
     * This is a no-op method in this implementation since no cleanup is needed.
     */
    override fun clear() {
        //NON-OP
    }

    /**
     * The value is 0, the same as the ad, banner and no-op holders.
     */
    companion object {
        /**
         * A constant representing the view type for this ViewHolder.
         * This is used to identify the type of view when it is bound to a list item.
         */
        val VIEW_TYPE: Int = 0
    }
}
