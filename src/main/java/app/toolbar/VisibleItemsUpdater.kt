/*
 * Runnable that publishes on columnsSubject how many positions the RecyclerView shows; its layout
 * manager must be a LinearLayoutManager.
 */
package app.toolbar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.issues3.MyLibraryViewModel

 class VisibleItemsUpdater(private val recyclerView: RecyclerView, private val model: MyLibraryViewModel) : Runnable {

     override fun run() {
         val layoutManager = recyclerView.layoutManager as LinearLayoutManager

         val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
         val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

         // Either position is NO_POSITION, for example with no items, so nothing is published.
         if (firstVisibleItem == RecyclerView.NO_POSITION ||
                 lastVisibleItem == RecyclerView.NO_POSITION) {
             return
         }

         // The range is inclusive: first 3 and last 7 give 7 + 1 - 3 = 5.
         model.columnsSubject.onNext(lastVisibleItem + 1 - firstVisibleItem)
     }
 }
