/*
 * List row for the recommended-content card, whose title, text and button change with the
 * StatusItem's status. NotCompleted and Canceled share the empty texts and a button labelled from
 * onboarding_choose_interests, handled by CardActionClickListener with action 2. Completed shows
 * the half-empty texts and action label, with a HotSpotClickListener using action 1. Any other
 * status leaves the views as a previous bind left them.
 */
package app.articles.preview

import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import pelridor.ArticleListener
import app.mirovik.HotSpotClickListener
import app.article3.ArticleOrigin
import pdf.PdfDocumentController
import app.catalog.items2.ListItem
import app.catalog.items2.StatusItem
import app.catalog.items2.StatusItem.RecommendedStatus
import handlers.CardActionClickListener
import app.pagepreview.LayoutSize

class RecommendedCardHolder(view: LinearLayout) : BaseViewHolder(view) {
  /**
   * findViewById returns null when the layout lacks the id, so every use below goes through a safe
   * call.
   */
  private val titleView = view.findViewById<TextView>(R.id.newsfeed_recommended_card_second_title)
  private val textView = view.findViewById<TextView>(R.id.newsfeed_recommended_card_second_text)
  private val buttonView = view.findViewById<TextView>(R.id.newsfeed_recommended_card_button)

  /**
   * The argument-less bind has no state to reset.
   */
  override fun bind() = Unit

  override fun bind(service: Service, model: ListItem, listener: ArticleListener,
                    actionHandler: PdfDocumentController?,
                    articlePreviewLayoutManager: LayoutSize,
                    mode: ArticleOrigin) {
    // The cast throws ClassCastException when the model is not a StatusItem.
    val item = model as StatusItem
    when (item.status) {
      RecommendedStatus.NotCompleted, RecommendedStatus.Canceled -> {
        titleView?.setText(R.string.newsfeed_recommended_card_empty)
        textView?.setText(R.string.newsfeed_recommended_card_empty_description)
        buttonView?.setText(R.string.onboarding_choose_interests)
        buttonView?.setOnClickListener(CardActionClickListener(2, listener))
      }

      RecommendedStatus.Completed -> {
        titleView?.setText(R.string.newsfeed_recommended_card_halfempty)
        textView?.setText(R.string.newsfeed_recommended_card_halfempty_description)
        buttonView?.setText(R.string.newsfeed_recommended_card_halfempty_action)
        buttonView?.setOnClickListener(HotSpotClickListener(1, listener))
      }

      else -> {
      }
    }
  }

  companion object {
    const val recommendedViewType: Int = 0
  }
}
