/*
 * Section header row that binds a TypedItem. The header is always set from the item type. Only a
 * PublicationItem2 also fills in the title, a label shown when the item is not enabled, and the
 * label's click action.
 */
package app.articles.preview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import pelridor.ArticleListener
import app.publications.search.ClickAction
import app.pagepreview.LayoutSize
import app.article3.ArticleOrigin
import pdf.PdfDocumentController
import app.catalog.items2.ListItem
import app.catalog.items2.PublicationItem2
import app.catalog.items2.TypedItem

class SectionHeaderViewHolder(itemView: View) : ArticleSectionViewHolder(itemView) {

  override fun bind(service: Service,
                    model: ListItem,
                    listener: ArticleListener,
                    actionHandler: PdfDocumentController?,
                    articlePreviewLayoutManager: LayoutSize,
                    mode: ArticleOrigin) {
    // The cast throws when the model is not a TypedItem.
    val section = model as TypedItem
    bindSection(service, section, listener, articlePreviewLayoutManager, mode)
  }

  override fun bindSection(service: Service,
                           section: TypedItem,
                           listener: ArticleListener,
                           articlePreviewLayoutManager: LayoutSize,
                           mode: ArticleOrigin) {
    // The header is bound for every section type, before the PublicationItem2 check.
    bindHeader(section.type, listener)

    if (section is PublicationItem2) {
      title.text = section.title
      val labelVisibility = if (!section.enabled) View.VISIBLE else View.GONE
      label.visibility = labelVisibility
      // ClickAction receives the listener, the section, this holder and action 1.
      label.setOnClickListener(ClickAction(listener, section, this, 1))
    }
  }

  companion object {

    @JvmField
    val sectionViewType: Int = 0
  }

  /** Makes a section header row for a list, as ArticleSectionViewHolder's factory does. */
  object ViewHolderFactory {
    /**
     * Inflated with attachToRoot false, so the list attaches the row itself.
     */
    fun create(parent: ViewGroup?): SectionHeaderViewHolder =
      SectionHeaderViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.section_header, parent, false))
  }
}
