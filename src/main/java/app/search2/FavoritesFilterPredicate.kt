/*
 * True for favorites-mode filters; selects which cached catalog results get dropped.
 */
package app.search2

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

internal object FavoritesFilterPredicate : (NewspaperFilter) -> Boolean {
    override fun invoke(filter: NewspaperFilter) = filter.mode == NewspaperFilter.FilterMode.Favorites
}
