/*
 * Binds a section header row. bindHeader gets the header type and listener first. When the model
 * is a SectionHeaderItem2, the row is restyled as a large header: wrap-content height, large title
 * text, and a visible subtitle-sized description, with the bottom divider hidden. Both the title
 * and the description text are cleared rather than filled from the model.
 */
package app.articles.preview

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import pdf.PdfDocumentController
import app.article3.ArticleOrigin
import app.catalog.items2.ListItem
import app.catalog.items2.SectionHeaderItem2
import app.catalog.items2.TypedItem
import app.pagepreview.LayoutSize
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import pelridor.ArticleListener

/**
 * Header holder that always delegates to bindSection, so bind only works for models that are
 * TypedItem.
 */
class SectionHeaderViewHolder2(itemView: View) : ArticleSectionViewHolder(itemView) {
    override fun bind(
        service: Service,
        model: ListItem,
        listener: ArticleListener,
        articleActionHandler: PdfDocumentController?,
        layoutManager: LayoutSize,
        mode: ArticleOrigin
    ) {
        // A model that is not a TypedItem throws ClassCastException here.
        bindSection(service, model as TypedItem, listener, layoutManager, mode)
    }

    override fun bindSection(
        service: Service, model: TypedItem, listener: ArticleListener,
        layoutManager: LayoutSize, mode: ArticleOrigin
    ) {
        // This runs for every TypedItem, so typed items that are not SectionHeaderItem2 get only
        // this step.
        bindHeader(model.type, listener)

        if (model is SectionHeaderItem2) {

            (title.parent as View).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // The description view may be missing from the layout, so the calls below use
            // null-safe access and are skipped when it is absent.
            val itemDescription: TextView? = itemView.findViewById(R.id.description)
            title.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(R.dimen.section_header_font_large)
            )

            title.text = null
            itemDescription?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(R.dimen.section_header_font_subtitle)
            )
            itemDescription?.text = null
            itemDescription?.visibility = View.VISIBLE

            bottomDivider.visibility = View.GONE
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
