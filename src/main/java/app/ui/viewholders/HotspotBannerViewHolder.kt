package app.ui.viewholders

import android.view.View
import android.view.ViewGroup
import pdf.PdfDocumentController
import app.articles.preview.BaseViewHolder
import app.article3.ArticleOrigin
import app.catalog.items2.BannerItem
import app.catalog.items2.ListItem
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.mirovik.ui.HotspotBannerView
import app.pagepreview.LayoutSize
import pelridor.ArticleListener

/**
 * A ViewHolder class for displaying hotspot banners in a RecyclerView.
 * This ViewHolder handles the binding of banner data and inherits from [BaseViewHolder].
 *
 * @property itemView The view that represents the hotspot banner container.
 */
class HotspotBannerViewHolder(itemView: HotspotBannerView) :
    BaseViewHolder(itemView) {

    /**
     * Cast to ViewGroup in bind; HotspotBannerView must therefore be a ViewGroup.
     */
    val container: View = itemView

    /**
     * Binds the provided data to the hotspot banner view.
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
        // The BannerItem is only type-checked, and the new banner view gets nothing from it. Each
        // bind replaces the banner child added by the previous bind.
        val item = model as BannerItem
        val group = container as ViewGroup
        for (i in group.childCount - 1 downTo 0) {
            if (group.getChildAt(i) is HotspotBannerView) group.removeViewAt(i)
        }
        group.addView(HotspotBannerView(container.context))
    }

    /**
     * Clears any data or state associated with the view holder.
     * This is a no-op method in this implementation since no cleanup is needed.
     */
    override fun clear() {
        //NON-OP
    }

    /**
     * The value is 0, the same as the other holders in this package.
     */
    companion object {
        /**
         * A constant representing the view type for this ViewHolder.
         * This is used to identify the type of view when it is bound to a list item.
         */
        val VIEW_TYPE: Int = 0
    }
}
