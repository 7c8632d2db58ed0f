/*
 * One click listener serves two unrelated cases, chosen by the action code. Its three untyped
 * constructor values are cast only when a click happens, so the caller must supply the types that
 * match the action.
 */
package app.books3

import android.view.View
import app.books2.CatalogSection
import pelridor.ArticleListener
import app.articles.preview.ArticleCardBase
import app.activity.Comment
import com.evsanor.pressreader.android.books.BooksListItemView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.BooksFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.BooksFilter.BooksFilterType
import com.evsanor.pressreader.android.core.catalog.createBooksFilter

// action 0 opens the books of an author from the books list, any other action opens an article from its card
class ClickActionListener(private val owner: Any?, private val payload: Any?, private val extra: Any?, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // If owner, payload or extra do not match the action, these casts throw
                // ClassCastException; for action 0, extra must be a non-null ContributorSection.
                val itemView = owner as BooksListItemView
                val authorName = payload as String
                val moreFromAuthor = extra as CatalogSection.ContributorSection
                itemView.listener?.let {
                    // The filter keeps books whose contributor id matches, with role code A01. The
                    // label is the author name taken from payload.
                    val filter = BooksFilter(BooksFilterType.ALL, contributorId = moreFromAuthor.bookContributor.id, contributorRole = "A01")
                    it.onFilterSelected(createBooksFilter(authorName, filter))
                }
            }

            else -> {
                val card = owner as ArticleCardBase
                val listener = payload as ArticleListener
                // The comment may be null, and then a null post id is passed. If the card has no
                // article, nothing happens.
                val comment = extra as Comment?
                card.articleCard?.article?.let { article ->
                    listener.onArticleClicked(article, comment?.postId)
                }
            }
        }
    }
}
