/*
 * Binds a content item to a publications home view: it copies the single-title flag and filter,
 * picks the publications to show and hands them to the view with a thumbnail URL and saved scroll
 * state. The hash of the last bound data is kept so that state is passed on only when the same
 * data is bound again.
 */
package app.home

import android.os.Parcelable
import android.view.View
import pdf.PdfDocumentController
import app.articles.preview.BaseViewHolder
import app.article3.ArticleOrigin
import app.catalog.items2.ContentItem
import app.catalog.items2.ListItem
import app.pagepreview.LayoutSize
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import pelridor.ArticleListener

class PublicationsHomeViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * Hash of the data from the previous bind; zero before the first bind.
     */
    var lastHashCode = 0
    /**
     * Scroll state handed to the view on bind.
     */
    var savedState: Parcelable? = null

    override fun unbind() = Unit

    override fun bind(
        service: Service,
        model: ListItem,
        listener: ArticleListener,
        actionHandler: PdfDocumentController?,
        articlePreviewLayoutManager: LayoutSize,
        mode: ArticleOrigin
    ) {

        // The model must be a content item and the item view a publications home view, or these
        // casts throw.
        model as ContentItem
        val view = itemView as PublicationsHomeView

        view.singleTitle = model.data.isSingleTitle
        view.idObject = model.data.filter

        val hashCode = model.data.hashCode()

        // The saved scroll state only applies while the same data is bound
        savedState = if (lastHashCode == hashCode) savedState else null

        // Issues are shown when there are any; an empty issue list falls back to the newspapers,
        // and the chosen list is mapped to hub item views.
        val issues = model.data.issues.ifEmpty { model.data.newspapers }.toHubItemViewPublications()
        // A missing thumbnail URL is passed as an empty string.
        val iconUrl = model.data.thumbnailUrl.orEmpty()
        view.bindItems(issues, iconUrl, savedState, NewspaperFilter.FilterMode.All)

        // Stored after binding so the next bind can tell whether the data changed.
        lastHashCode = hashCode
    }
}
