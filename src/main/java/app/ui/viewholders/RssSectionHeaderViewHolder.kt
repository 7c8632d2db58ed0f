/*
 * Section header row for RSS feeds. It binds the section type and listener through the base
 * section holder and shows the menu drawable unless a selectable item is selected. It can also
 * drop its end padding or turn its arrow on demand.
 */
package app.ui.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.article3.ArticleOrigin
import app.articles.preview.ArticleSectionViewHolder
import app.catalog.items.SelectableListItem
import app.catalog.items2.ListItem
import app.catalog.items2.TypedItem
import app.pagepreview.LayoutSize
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import pelridor.ArticleListener
import pdf.PdfDocumentController

class RssSectionHeaderViewHolder(itemView: View): ArticleSectionViewHolder(itemView) {

    /**
     * Captured once from the inflated layout, so turning rightSectionPadding back on restores the
     * original end padding.
     */
    private val endPadding = itemView.paddingEnd

    /** Whether the header keeps its right padding; the sticky header over the feed has none. */
    var rightSectionPadding: Boolean = true
        set(value) {
            field = value
            // Only the end padding changes; start, top and bottom keep their current values.
            itemView.setPaddingRelative(itemView.paddingStart, itemView.paddingTop, if (value) endPadding else 0, itemView.paddingBottom)
        }

    /** The header's expand arrow: turned over while the section list is open. */
    fun setExpanded(expanded: Boolean) {
        image.rotation = if (expanded) 180f else 0f
    }

    public override fun bind(service: Service, item: ListItem, listener: ArticleListener, actionHandler: PdfDocumentController?, layoutManager: LayoutSize, mode: ArticleOrigin) {
        // The item must be a TypedItem, otherwise the cast throws ClassCastException.
        bindSection(service, item as TypedItem, listener, layoutManager, mode)
    }

    public override fun bindSection(service: Service, model: TypedItem, listener: ArticleListener, articlePreviewLayoutManager: LayoutSize, mode: ArticleOrigin) {
        bindHeader(model.type, listener)
        (model as? SelectableListItem)?.run {
            // A selected item gets 0 instead of the menu drawable. Items that are not
            // SelectableListItem skip setImage altogether.
            setImage(if (selected) 0 else R.drawable.ic_menu_24dp)
        }
    }

    companion object {
        fun create(parent: ViewGroup?): RssSectionHeaderViewHolder {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.rss_section_header, parent, false)
            return RssSectionHeaderViewHolder(view)
        }
    }

}
