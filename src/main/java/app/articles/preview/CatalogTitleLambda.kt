/*
 * Callback that, given a non-null status, sets the title view to the catalog title and passes the
 * status as the image argument; null does nothing.
 */
package app.articles.preview

import android.widget.TextView
import com.evsanor.pressreader.android.core.catalog.Newspaper

class CatalogTitleLambda(private val catalogArticle: Newspaper, private val titleView: TextView) : (String?) -> Unit {
  override fun invoke(status: String?) {
    status?.let {
      ArticleBinder.setTextWithImage(titleView, catalogArticle.title,
          status)
    }
  }
}
