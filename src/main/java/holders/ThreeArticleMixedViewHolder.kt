/*
 * Binds a three-story group card with a line limit on every slot. bind casts the item to
 * ArticleGroupItem, gives the lead article in article1 a limit of 10, and gives the articles in
 * article2 and article3 a limit of 4 each; each article keeps its own display config.
 */
package holders

import android.view.View
import android.view.ViewGroup
import app.articles.preview.ArticleBinder
import app.articles.preview.BaseViewHolder
import app.catalog.items2.ArticleGroupItem
import app.catalog.items2.ListItem
import app.pagepreview.LayoutSize
import app.article3.ArticleOrigin
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import pelridor.ArticleListener
import pdf.PdfDocumentController

internal class ThreeArticleMixedViewHolder(itemView: View) : BaseViewHolder(itemView) {

	override fun recycle() {

	}

	override fun bind(service: Service, model: ListItem, listener: ArticleListener, actionHandler: PdfDocumentController?, articlePreviewLayoutManager: LayoutSize, mode: ArticleOrigin) {
		// Any item that is not an ArticleGroupItem fails here with ClassCastException.
		val item = model as ArticleGroupItem
		val root1 = itemView.findViewById<ViewGroup>(R.id.article1)
		val articles = item.articles
		root1?.let {
			ArticleBinder.bindArticleWithLineLimit(
					listener,
					it,
					articles[0].article,
					10,
					articles[0].displayConfig)
		}

		// Both secondary slots take 4 lines, against 10 for the lead.
		itemView.findViewById<ViewGroup>(R.id.article2)?.let {
			ArticleBinder.bindArticleWithLineLimit(listener, it, articles[1].article, 4, articles[1].displayConfig)
		}

		itemView.findViewById<ViewGroup>(R.id.article3)?.let {
			ArticleBinder.bindArticleWithLineLimit(listener, it, articles[2].article, 4, articles[2].displayConfig)
		}
	}

	companion object {
		val viewType = 0
	}
}
