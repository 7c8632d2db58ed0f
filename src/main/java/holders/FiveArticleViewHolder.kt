/*
 * Binds a five-story group card. bind casts the item to ArticleGroupItem and fills layout slots
 * article1 through article5 with articles 0 through 4 in order, each with its own display config.
 * Only the lead slot goes through bindArticleWithLineLimit, with 9 lines. A slot absent from the
 * layout is skipped without reading its article, but each slot that is present needs an article at
 * its index.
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

internal class FiveArticleViewHolder(itemView: View) : BaseViewHolder(itemView) {
	/**
	 * No state is kept between binds, so recycling has nothing to release.
	 */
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
					9,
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
	}

	companion object {
		val viewType = 0
	}
}
