package app.catalog4

import com.evsanor.pressreader.android.core.catalog.Newspaper

// Comparator object to sort catalogs by sort key in descending order
object CatalogOrderComparator : (Newspaper, Newspaper) -> Int {
    override fun invoke(l: Newspaper, r: Newspaper): Int {
        // The arguments are swapped so that larger sort keys come first, for example 5 before 2.
        return r.sortKey.compareTo(l.sortKey)
    }
}
