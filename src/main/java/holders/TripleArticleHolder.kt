/*
 * Fills up to three article slots from an ArticleGroupItem, binding article i into slot i when the
 * group has one and hiding the slot otherwise. Slots absent from the layout are skipped.
 */
package holders

import android.view.View
import android.view.ViewGroup
import app.article3.ArticleOrigin
import app.articles.preview.ArticleBinder
import app.articles.preview.BaseViewHolder
import app.catalog.items2.ArticleGroupItem
import app.catalog.items2.ListItem
import app.pagepreview.LayoutSize
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import pelridor.ArticleListener
import pdf.PdfDocumentController

class TripleArticleHolder(itemView: View) : BaseViewHolder(itemView) {

	override fun bind(
		service: Service,
		model: ListItem,
		listener: ArticleListener,
		objectId: PdfDocumentController?,
		articlePreviewLayoutManager: LayoutSize,
		mode: ArticleOrigin
	) {
		val modelTyped = model as ArticleGroupItem
		val ids = arrayOf(
			R.id.article1,
			R.id.article2,
			R.id.article3
			)
		val identifiers = listOf(*ids)
		val identifierCount = identifiers.size
		for (i in 0 until identifierCount) {
			val id = identifiers[i] as Int
			val articleView = itemView.findViewById<ViewGroup>(id)
			articleView?.let {
				val articles = modelTyped.articles
				// This check keeps the index in bounds, so groups with fewer than three articles
				// work; with 2 articles, slot 3 is left unbound.
				val hasArticles = articles.size > i
				if (hasArticles) {
					ArticleBinder.bindArticle(
						listener,
						articleView,
						articles[i].article,
						articles[i].displayConfig
					)
				}
				// Visibility is set on both branches, so a recycled view hidden earlier is shown
				// again; INVISIBLE rather than GONE keeps the empty slot's space.
				articleView.visibility = if (hasArticles) View.VISIBLE else View.INVISIBLE
			}
		}
	}

	override fun onRecycle() {}

	companion object {
		@JvmField
		val layoutType: Int = 0
	}
}
