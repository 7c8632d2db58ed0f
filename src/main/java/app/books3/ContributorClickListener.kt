/*
 * On click, opens the publications list through the fragment's page controller, passing the
 * contributor's name with a books filter of type ALL that matches on the contributor's id.
 */
package app.books3

import app.books2.BookContributor
import android.view.View
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import app.context.NavigationRouter

internal class ContributorClickListener(
    private val contributor: BookContributor,
    private val fragment: BookDetailsFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The role code "A01" and both false flags are fixed, so every contributor gets the same
        // filter shape and only the name and id vary.
        fragment.pageController.openPublications(
            fragment.routerFragment,
            createBooksFilter(
                contributor.name,
                NewspaperFilter.BooksFilter(
                    NewspaperFilter.BooksFilter.BooksFilterType.ALL,
                    contributorRole = "A01",
                    contributorId = contributor.id
                )
            ),
            false, false
        )
    }
}
