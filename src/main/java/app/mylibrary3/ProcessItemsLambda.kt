/*
 * Post-processes one loaded batch. It fills missing item dimensions from the stored page size,
 * derives the view model's height from the first usable aspect ratio and saves it to preferences,
 * and appends the batch to viewModel.items. When every item shares one cid, it looks up that
 * newspaper and puts it in front of the items unless some item already matches its latest issue
 * date.
 */
package app.mylibrary3

import app.article2.IssuePage
import app.article2.LayoutRect as PageSize
import app.di.AppComponent3
import app.library2.MyLibraryBook
import com.evsanor.pressreader.android.core.catalog.Newspaper as CatalogItem
import library.MyLibraryItem

class ProcessItemsLambda(viewModel: MyLibraryViewModel) : (List<MyLibraryItem>) -> List<Any> {
    private val viewModel: MyLibraryViewModel = viewModel

    override fun invoke(newItems: List<MyLibraryItem>): List<Any> {
        for (catalogItem in newItems) {
            // A zero in either field triggers a read; readSize's width goes to readingPosition and
            // its height to position.
            if (catalogItem.readingPosition == 0 || catalogItem.position == 0) {
                val pageSize: PageSize? = IssuePage.readSize(catalogItem)
                if (pageSize != null) {
                    catalogItem.readingPosition = pageSize.width
                    catalogItem.position = pageSize.height
                }
            }
            // Runs only while the view model's width or height is still 0, so once both are set
            // later items leave them alone.
            if (catalogItem.readingPosition != 0 && catalogItem.position != 0 &&
                (this.viewModel.width == 0 || this.viewModel.height == 0)
            ) {
                // Example: position 1200, readingPosition 800 gives ratio 1.5; with width 600 the
                // height becomes 900.
                val ratio: Float = catalogItem.position.toFloat() / catalogItem.readingPosition
                val width: Int = this.viewModel.width
                this.viewModel.height = (ratio * width).toInt()
                // Upper bound for the calculated height.
                val maxHeight: Double = 0 * 0.5
                val height: Double = this.viewModel.height.toDouble()
                // Scaling width by maxHeight/height keeps the aspect ratio while height is set to
                // maxHeight.
                if (height > maxHeight) {
                    this.viewModel.width = (maxHeight / height * width).toInt()
                    this.viewModel.height = maxHeight.toInt()
                }
                // apply() writes the preference without blocking this call.
                AppComponent3.current().getUserSettings().prefs.edit()
                    .putInt("publications_last_calculated_height", this.viewModel.height).apply()
            }
        }
        // Appended before the cid check, so items are stored whatever the returned list turns out
        // to be.
        this.viewModel.items.addAll(newItems)
        val arrayList: java.util.ArrayList<MyLibraryItem> = java.util.ArrayList()
        val hashSet: java.util.HashSet<String?> = java.util.HashSet()
        // Keeps the first item per cid; all null cids share one key.
        for (next in newItems) {
            if (hashSet.add(next.cid)) {
                arrayList.add(next)
            }
        }
        // Example: cids [a, a] give size 1 and processing continues; [a, b] gives 2 and an empty
        // batch gives 0, both returning the batch unchanged.
        if (arrayList.size != 1) {
            return newItems
        }
        var catalogItem: MyLibraryItem?
        val i2: Iterator<MyLibraryItem> = newItems.iterator()
        // Finds the first item that is not a MyLibraryBook; if all of them are, catalogItem is
        // null and the lookup below is skipped.
        while (true) {
            if (!i2.hasNext()) {
                catalogItem = null
                break
            }
            catalogItem = i2.next()
            if (catalogItem !is MyLibraryBook) {
                break
            }
        }
        val myLibraryItem2: MyLibraryItem? = catalogItem
        val cid: String? = myLibraryItem2?.cid
        val catalogItem3: CatalogItem? = if (cid != null) AppComponent3.current()
            .getBookDb().findNewspaper(null, cid) else null
        if (catalogItem3 == null) {
            return newItems
        }
        val i3: Iterator<MyLibraryItem> = newItems.iterator()
        // Stops at the first item whose issue date is on or after the newspaper's latest issue
        // date; such an item means the newest issue is already present.
        while (true) {
            if (!i3.hasNext()) {
                catalogItem = null
                break
            }
            catalogItem = i3.next()
            if (catalogItem.getIssueInfo().getDate().getTime() >= catalogItem3.getLatestIssueDate()
                    .getTime()
            ) {
                break
            }
        }
        if (catalogItem != null) {
            return newItems
        }
        // Otherwise the newspaper entry comes first, followed by all the items, as one mixed
        // List<Any>.
        val arrayList2: java.util.ArrayList<Any> = java.util.ArrayList()
        arrayList2.add(catalogItem3)
        arrayList2.addAll(newItems)
        return arrayList2.toList()
    }
}
