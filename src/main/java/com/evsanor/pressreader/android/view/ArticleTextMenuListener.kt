package com.evsanor.pressreader.android.view

import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.view.View
import android.widget.TextView

import app.article3.RawCommentsBinder

import app.di.AppComponent3

import app.files.ClipboardUtils

import app.logging.BaseListDialog
import app.logging.CommentMenuItemClickListener
import app.logging.ContextListDialog
import app.logging.ContextMenuItemClickListener

import app.torvilin.ShareIssueLinkAction
import app.torvilin.ToolbarActionConsumer

import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

import app.context.RouterLookup

import textutils.TextBuilder

import java.util.Calendar

class ArticleTextMenuListener internal constructor(private val articleText: ArticleText,
												   dialog: ContextListDialog) : AdapterView.OnItemClickListener {

	/**
	 * Kept under the base dialog type; the click handler uses it to rebuild the item list and
	 * adapter in place.
	 */
	private val dialog: BaseListDialog = dialog

	override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
		when (position) {
			0 -> copyToClipboard()
			1 -> {
				// Only TextView children are hidden here; other children are left as they are,
				// while the label, image, caption and credit views are hidden by name below.
				for (i in 0 until articleText.childCount) {
					val child = articleText.getChildAt(i)
					if (child is TextView) {
						articleText.hideView(child)
					}
				}
				articleText.hideView(articleText.labelView)
				articleText.hideView(articleText.imageView)
				articleText.hideView(articleText.captionView)
				articleText.hideView(articleText.creditView)
				dialog.setItems(arrayOf(
						ArticleText.getLabel(R.string.menu_copy),
						ArticleText.getLabel(R.string.btn_share)))
				val itemsAdapter = ArrayAdapter(
						dialog.context,
						android.R.layout.simple_list_item_1,
						dialog.items)
				dialog.listView.adapter = itemsAdapter
				dialog.onAdapterReady(itemsAdapter)
				// Taps in the rebuilt list no longer reach this listener directly but go through
				// these wrappers around it.
				dialog.listView.onItemClickListener = CommentMenuItemClickListener(dialog, ContextMenuItemClickListener(this@ArticleTextMenuListener))
			}
			2 -> shareArticle()
			else -> {
			}
		}
	}

	fun copyToClipboard() {
		dialog.dismiss()
		val fullText = TextBuilder.create(ArticleText.getText(articleText), "\n\n")
		val appContext = AppComponent3.current().appContext
		val sendBy = appContext.getString(R.string.copyright_send_by_article)
		val receipt = appContext.getString(R.string.copyright_receipt_article)
		val copyright = (appContext.resources.getString(R.string.copyright)
				+ appContext.resources.getString(R.string.copyright_address))
				.replace("\$YEAR", "" + Calendar.getInstance().get(Calendar.YEAR))
				.replace("\$SENT", sendBy)
				.replace("\$RECEIPT", receipt)
		fullText.append(copyright)
		ClipboardUtils.copy(
				AppComponent3.current().appContext,
				AppComponent3.current().appContext.getString(R.string.copied_to_clipboard),
				fullText.toString(),
				AppComponent3.current().appContext.getString(R.string.copied_to_clipboard))
	}

	fun shareArticle() {
		dialog.dismiss()

		articleText.listener?.let {
			val selectedText = ArticleText.getText(articleText)
			// Sharing assumes the listener is a RawCommentsBinder whose container is an
			// ArticleDetailsView; any other type makes these casts throw. A null listener skips
			// sharing entirely, although the dialog has already been dismissed.
			val container = (it as RawCommentsBinder).container as ArticleDetailsView

			container.menuController.dismissMenu()
			val shareManager = AppComponent3.current().shareManager
			val activity = RouterLookup.getActivity(container.context)

			val service = container.service
			val article = container.article
			val issue = article.issue

			// The sharing flow is built without its two optional trailing arguments, and its
			// result goes to a consumer that runs a link share action carrying the article text.
			shareManager.sharingUseCase
					.build(
							activity,
							service,
							article,
							issue,
							null,
							null)
					.subscribe(ToolbarActionConsumer(
							0, ShareIssueLinkAction(shareManager, activity, article, issue, selectedText)))
		}
	}
}
