/*
 * Binds a one-story group card. bind casts the item to ArticleGroupItem and binds only its first
 * article into slot article1 with a line limit of 10; any other articles in the group are ignored.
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

internal class OneArticleViewHolder(itemView: View) : BaseViewHolder(itemView) {

	override fun recycle() {
	}

	override fun bind(service: Service, model: ListItem, listener: ArticleListener, actionHandler: PdfDocumentController?, articlePreviewLayoutManager: LayoutSize, mode: ArticleOrigin) {
		val item = model as ArticleGroupItem
		val root1 = itemView.findViewById<ViewGroup>(R.id.article1)
		// The articles list is read only when the slot exists, so a layout without article1 binds
		// nothing.
		root1?.let {
			val articles = item.articles
			ArticleBinder.bindArticleWithLineLimit(
					listener,
					it,
					articles[0].article,
					10,
					articles[0].displayConfig)
		}
	}

	companion object {
		val viewType = 0
	}
}
