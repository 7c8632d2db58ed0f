/*
 * Compact home-feed article card. After the base binding, it measures the headline with a
 * StaticLayout at the card width less 32dp and splits four lines between headline and description.
 * It then applies the caption and article text styles. The description feature is reported as off
 * for this holder.
 */
package app.articles.preview

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import app.pagepreview.TextScaleUtil
import dimens.DeviceUtils
import pelridor.ArticleListener
import app.article3.ArticleOrigin
import pdf.PdfDocumentController
import app.catalog.items2.ArticleItem
import app.pagepreview.LayoutSize

class HomefeedCompactHolder(itemView: View) : ArticleCardBase(itemView) {


  override fun layoutTitle() {
    super.layoutTitle()
    // The bold caption style is applied on top of whatever the base title layout set.
    TextScaleUtil.applyBoldCaption(titleView)
  }

  override fun bindArticle(articleCardView: ArticleItem,
                           listener: ArticleListener,
                           actionHandler: PdfDocumentController?,
                           articlePreviewLayoutManager: LayoutSize,
                           mode: ArticleOrigin) {
    super.bindArticle(articleCardView, listener, actionHandler, articlePreviewLayoutManager, mode)

    // Width is articleCardView.width less 32dp. When that is not positive, the line limits and
    // description are left as the base class set them.
    val availableWidth = articleCardView.width - DeviceUtils.dpToPx(32)
    val description = descriptionView
    val title = titleView
    val headlineText: String
    if (availableWidth > 0) {
      val article = articleCardView.article
      // A missing headline is measured as an empty string.
      headlineText = if (article.getHeadline(true) != null) article.getHeadline(true).text else ""
      val headline = StaticLayout(
          headlineText,
          title.paint,
          availableWidth,
          Layout.Alignment.ALIGN_NORMAL,
          1f, 0f, true)
      // Headline lines are capped at four; for example, a headline that wraps to 6 lines gets
      // maxLines 4.
      title.maxLines = Math.min(4, headline.lineCount)

      // The description fills whatever is left of the four lines
      description?.let {
        // A 3-line headline leaves 1 description line. Four or more lines leave 0, which hides the
        // view and clears its text.
        val descriptionLines = Math.max(0, 4 - headline.lineCount)
        it.visibility = if (descriptionLines > 0) View.VISIBLE else View.GONE
        it.maxLines = descriptionLines
        TextScaleUtil.applyMerriweather(it)
        it.text = if (descriptionLines > 0) article.plainText else null
      }
    }

    // Styles are applied whether or not the width allowed a new line split.
    TextScaleUtil.applyArticleStyles(title, null, statusLine2View, description)
  }

  override fun isDescriptionEnabled(): Boolean {
    return false
  }

  companion object {

    @JvmField
    val articleViewType: Int = 0
  }
}
