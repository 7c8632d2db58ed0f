/*
 * Binds the first two articles of an ArticleGroupItem: article1 shows the first cut to 10 lines,
 * and article2 shows the second in full through bindArticle. A view missing from the layout is
 * skipped.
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

class DoubleArticleHolderD(itemView: View) : BaseViewHolder(itemView) {

	override fun bind(
		service: Service,
		model: ListItem,
		listener: ArticleListener,
		objectId: PdfDocumentController?,
		articlePreviewLayoutManager: LayoutSize,
		mode: ArticleOrigin
	) {
		// The model must be an ArticleGroupItem holding at least two articles, or the cast or the
		// indexing below throws.
		val modelTyped = model as ArticleGroupItem
		val articleView1 = itemView.findViewById<ViewGroup>(R.id.article1)
		val articles = modelTyped.articles
		articleView1?.let {
			ArticleBinder.bindArticleWithLineLimit(
				listener,
				it,
				articles[0].article,
				10,
				articles[0].displayConfig
			)
		}
		val articleView2 = itemView.findViewById<ViewGroup>(R.id.article2)
		articleView2?.let {
			ArticleBinder.bindArticle(
				listener,
				it,
				articles[1].article,
				articles[1].displayConfig
			)
		}
	}

	/**
	 * The holder keeps no state between binds, so recycling needs no cleanup.
	 */
	override fun onRecycle() {}

	companion object {
		@JvmField
		val layoutType: Int = 0
	}
}
