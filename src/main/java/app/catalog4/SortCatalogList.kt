package app.catalog4

import com.evsanor.pressreader.android.core.catalog.Newspaper
import java.util.Collections

// Sort list of newspapers using Collections.sort with a comparator
object SortCatalogList : (MutableList<Newspaper>) -> Unit {
    override fun invoke(list: MutableList<Newspaper>) {
        // Sorts in place, so the caller's list is reordered; the sort is stable for equal keys.
        Collections.sort(list, FunctionComparator(CatalogOrderComparator))
    }
}
