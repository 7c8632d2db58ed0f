package app.mylibrary3

import app.catalog.CatalogManagers
import com.evsanor.pressreader.android.core.Service
import library.MyLibraryItem
import java.util.concurrent.Callable

/**
 * Kind 0 treats source as a MyLibraryViewModel and rebuilds its item list; any other kind treats
 * source as a Service and loads its catalog manager.
 */
class LibraryCallable(kind: Int, source: Any) : Callable<Any> {
    private val kind: Int = kind
    private val source: Any = source

    override fun call(): Any {
        when (this.kind) {
            0 -> {
                val viewModel: MyLibraryViewModel = this.source as MyLibraryViewModel
                // Selection and items are cleared before reloading so stale entries from the
                // previous load do not survive.
                viewModel.selectedItems.clear()
                viewModel.items.clear()
                val allItems = viewModel.libraryCatalog.getItems()
                val arrayList: java.util.ArrayList<MyLibraryItem> = java.util.ArrayList()
                for (next in allItems) {
                    // Each catalog item is cast, so a non-MyLibraryItem entry throws
                    // ClassCastException.
                    arrayList.add(next as MyLibraryItem)
                }
                // Returns a new sorted list; the copy in arrayList is left unsorted.
                return arrayList.sortedWith(ItemSortComparator<MyLibraryItem>())
            }
            else -> {
                return CatalogManagers.getManager(this.source as Service, false).isCatalogEmpty()
            }
        }
    }
}
