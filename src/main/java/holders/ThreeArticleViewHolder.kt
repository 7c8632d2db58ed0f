/*
 * Binds a three-story group card. bind casts the item to ArticleGroupItem and binds articles 0, 1
 * and 2 into slots article1, article2 and article3 through bindArticle, each with its own display
 * config and no line limit.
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

internal class ThreeArticleViewHolder(itemView: View) : BaseViewHolder(itemView) {

	override fun recycle() {

	}

	override fun bind(service: Service, model: ListItem, listener: ArticleListener, actionHandler: PdfDocumentController?, articlePreviewLayoutManager: LayoutSize, mode: ArticleOrigin) {
		// Any item that is not an ArticleGroupItem fails here with ClassCastException.
		val item = model as ArticleGroupItem
		val root1 = itemView.findViewById<ViewGroup>(R.id.article1)
		// An item with fewer than three articles fails with IndexOutOfBoundsException at the first
		// present slot past its end.
		val articles = item.articles
		root1?.let {
			ArticleBinder.bindArticle(
					listener,
					it,
					articles[0].article,
					articles[0].displayConfig)
		}

		itemView.findViewById<ViewGroup>(R.id.article2)?.let {
			ArticleBinder.bindArticle(listener, it, articles[1].article, articles[1].displayConfig)
		}

		itemView.findViewById<ViewGroup>(R.id.article3)?.let {
			ArticleBinder.bindArticle(listener, it, articles[2].article, articles[2].displayConfig)
		}
	}

	companion object {
		val viewType = 0
	}
}
