/*
 * Binds one ArticleItem into the article card. The whole item view is the bind root with a fresh
 * default DisplayConfig, and the root gets a TabActionListener carrying 2, the listener and the
 * item; ViewHolderFactory inflates that layout.
 */
package holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.articles.preview.ArticleBinder
import app.articles.preview.BaseViewHolder
import app.catalog.items2.ArticleItem
import app.catalog.items2.ListItem
import app.navigation.TabActionListener
import app.pagepreview.LayoutSize
import app.article3.ArticleOrigin
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import pelridor.ArticleListener
import pdf.PdfDocumentController

internal class SingleArticleViewHolder(itemView: View) : BaseViewHolder(itemView) {
	override fun recycle() {

	}

	override fun bind(service: Service, model: ListItem, listener: ArticleListener, actionHandler: PdfDocumentController?, articlePreviewLayoutManager: LayoutSize, mode: ArticleOrigin) {
		// Any item that is not an ArticleItem fails here with ClassCastException.
		val item = model as ArticleItem
		val root = itemView

		ArticleBinder.bindArticle(listener, root, item.article, ArticleItem.DisplayConfig())

		// Set again on each bind so a recycled card acts on its current item.
		root.setOnClickListener(TabActionListener(2, listener, item))
	}

	companion object {
		val viewType = 0
	}

	object ViewHolderFactory {
		/** Inflates the article card, as the feed builds type 2. */
		fun create(parent: ViewGroup): SingleArticleViewHolder =
			SingleArticleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.article_flow_article, parent, false))
	}
}
