package app.ui.viewholders

import android.view.View
import android.view.ViewGroup
import pdf.PdfDocumentController
import app.ads.AdvertisementViewBuilder
import app.article3.ArticleOrigin
import app.articles.preview.BaseViewHolder
import app.catalog.items2.AdItem
import app.catalog.items2.ListItem
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.AdWrapper
import app.pagepreview.LayoutSize
import pelridor.ArticleListener

/**
 * A ViewHolder class for displaying advertisements in a RecyclerView.
 * This ViewHolder handles the binding of advertisement items and inherits from [BaseViewHolder].
 *
 * @param itemView The view that represents the advertisement container.
 * @param adViewBuilder The builder used to create the appropriate view for the advertisement.
 */
class AdViewHolder(
    itemView: AdWrapper,
    val adViewBuilder: AdvertisementViewBuilder
) : BaseViewHolder(itemView) {

    /**
     * Cast to ViewGroup in bind, so the AdWrapper must be a ViewGroup.
     */
    val adContainer: View = itemView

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
        // The model must be an AdItem; any other item throws ClassCastException.
        val adItem = model as AdItem
        (adContainer as ViewGroup).removeAllViews()
        adContainer.addView(with(adViewBuilder) {
            build(adContainer.context, adItem.adItem)
        })
    }

    /**
     * The value is 0, the same as the other holders here, so it cannot tell them apart.
     */
    companion object {
        /**
         * A constant representing the view type for this ViewHolder.
         * This is used to identify the type of view when it is bound to a list item.
         */
        val VIEW_TYPE: Int = 0
    }
}
