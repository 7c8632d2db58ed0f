/*
 * Binds a single article into an image-only card. bind casts the item to ArticleItem and binds its
 * article over the whole item view with a fresh DisplayConfig. It then makes the card clickable
 * through TabClickListener, and ViewHolderFactory inflates the card layout for this holder.
 */
package holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.articles.preview.ArticleBinder
import app.articles.preview.BaseViewHolder
import app.catalog.items2.ArticleItem
import app.catalog.items2.ListItem
import app.navigation.TabClickListener
import app.pagepreview.LayoutSize
import app.article3.ArticleOrigin
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import pelridor.ArticleListener
import pdf.PdfDocumentController

internal class ImageContainerViewHolder(itemView: View) : BaseViewHolder(itemView) {
	private val articleHolder: View = itemView.findViewById(R.id.image_container)

	override fun recycle() {

	}

	override fun bind(service: Service, model: ListItem, listener: ArticleListener, actionHandler: PdfDocumentController?, articlePreviewLayoutManager: LayoutSize, mode: ArticleOrigin) {
		val item = model as ArticleItem
		val root = itemView
		// Image-only tiles are bound with a default display configuration
		ArticleBinder.bindArticle(
			listener,
			root,
			item.article,
			ArticleItem.DisplayConfig()
		)

		// Set again on every bind, replacing the previous listener so a reused view acts on the
		// newly bound item.
		itemView.setOnClickListener(TabClickListener(1, listener, item))
	}

	companion object {
		val viewType = 0
	}

	/**
	 * Inflating with attachToRoot false gives the view the parent's layout params but leaves
	 * adding it to the parent for later.
	 */
	object ViewHolderFactory {
		/** Inflates the compact image card, as the feed builds type 104. */
		fun create(parent: ViewGroup): ImageContainerViewHolder =
			ImageContainerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.article_homefeed_compact_image, parent, false))
	}
}
