/*
 * Creates search result rows. View type 1 gives a section header, and types 2 and 101 to 106 give
 * an article card whose layout depends on the tablet flag. Every other type goes to the parent
 * factory.
 */
package app.articles.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsanor.nationalpost.android.R

class SearchAdapter(private val tablet: Boolean) : BlockViewHolderFactory() {

  override fun createViewHolder2(parent: ViewGroup, viewType: Int): BaseViewHolder {
    return when (viewType) {
      1 -> createSectionViewHolder(parent)
      2, 101, 102, 103, 104, 105, 106 -> createCardViewHolder(parent)
      else -> super.createViewHolder2(parent, viewType)
    }
  }

  private fun createSectionViewHolder(group: ViewGroup?): ArticleSectionViewHolder {
    return ArticleSectionViewHolder.ViewHolderFactory.create(group)
  }

  private fun createCardViewHolder(group: ViewGroup?): BaseViewHolder {
    return if (tablet) {
      // Tablets get SimilarArticleViewHolder with the tablet layout and phones get
      // ArticleCardHolder with the phone layout, both inflated unattached.
      SimilarArticleViewHolder(LayoutInflater.from(group?.context).inflate(R.layout.search_tablet_article, group, false)!!)
    } else {
      ArticleCardHolder(LayoutInflater.from(group?.context).inflate(R.layout.search_phone_article, group, false)!!)
    }
  }
}
