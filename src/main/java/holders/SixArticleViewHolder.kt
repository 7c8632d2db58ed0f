/*
 * Binds a six-story group card. bind casts the item to ArticleGroupItem and fills slots article1
 * through article6 with articles 0 through 5 in order via bindArticle, each using the display
 * config stored next to its article. No slot gets a line limit, and slots are bound one by one, so
 * a layout missing a slot skips just that article.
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

internal class SixArticleViewHolder(itemView: View) : BaseViewHolder(itemView) {

	override fun recycle() {

	}

	override fun bind(service: Service, model: ListItem, listener: ArticleListener, actionHandler: PdfDocumentController?, articlePreviewLayoutManager: LayoutSize, mode: ArticleOrigin) {
		val item = model as ArticleGroupItem
		val root1 = itemView.findViewById<ViewGroup>(R.id.article1)
		// Slot n shows articles[n - 1]. A group shorter than six entries fails with
		// IndexOutOfBoundsException at the first present slot beyond its end, e.g. five articles
		// fail at article6 after the first five slots are bound.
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
		itemView.findViewById<ViewGroup>(R.id.article4)?.let {
			ArticleBinder.bindArticle(listener, it, articles[3].article, articles[3].displayConfig)
		}
		itemView.findViewById<ViewGroup>(R.id.article5)?.let {
			ArticleBinder.bindArticle(listener, it, articles[4].article, articles[4].displayConfig)
		}
		itemView.findViewById<ViewGroup>(R.id.article6)?.let {
			ArticleBinder.bindArticle(listener, it, articles[5].article, articles[5].displayConfig)
		}
	}

	companion object {
		val viewType = 0
	}
}
