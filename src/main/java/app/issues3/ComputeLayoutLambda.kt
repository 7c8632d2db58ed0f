/*
 * Runs as the map step of observeCatalog on the io thread. It fills missing page sizes from
 * IssuePage.readSize, keeping width in readingPosition and height in position. While either
 * thumbnail dimension is zero, it derives the size from a usable item and saves the height to
 * preferences.
 */
package app.issues3

import app.di.AppContext
import app.article2.IssuePage
import dimens.DeviceUtils
import kotlin.jvm.internal.Lambda
import library.MyLibraryItem

class ComputeLayoutLambda(val viewModel:MyLibraryViewModel):
    Lambda<List<MyLibraryItem>>(1),
    (List<MyLibraryItem>) -> List<MyLibraryItem>{

    override fun invoke(items:List<MyLibraryItem>):List<MyLibraryItem> {
        items.forEach {
            if(it.readingPosition == 0 || it.position == 0){
                val size = IssuePage.readSize(it)
                if (size != null) {
                    it.readingPosition = size.width
                    it.position = size.height
                }
            }
            if(it.readingPosition == 0 || it.position == 0)
                return@forEach
            // Derive the thumbnail height from the item's aspect ratio, capped to a share of the view height
            if(viewModel.thumbnailWidth==0 || viewModel.thumbnailHeight==0) {
                // Example: an item 800 wide and 1200 high gives factor 1.5, so width 200 yields
                // height 300. On a phone with view height 500 the cap is 250, so width becomes 166
                // and height 250.
                val resizeFactor = it.position.toFloat()/it.readingPosition
                viewModel.thumbnailHeight = (resizeFactor*viewModel.thumbnailWidth).toInt()
                val vw = viewModel.viewWidth
                val vh = viewModel.viewHeight
                val coef = if (DeviceUtils.isTablet() && vh > vw) 0.33 else 0.50
                val maxHeight = (vh*coef)
                if (viewModel.thumbnailHeight > maxHeight) {
                    viewModel.thumbnailWidth = (maxHeight/viewModel.thumbnailHeight*viewModel.thumbnailWidth).toInt()
                    viewModel.thumbnailHeight = maxHeight.toInt()
                }
                AppContext.current()!!.userSettings.prefs.edit().putInt("publications_last_calculated_height",viewModel.thumbnailHeight).apply()
            }
        }
        // Appends every item, including those skipped above, without clearing earlier entries.
        viewModel.allItems.addAll(items)
        return items
    }

}
