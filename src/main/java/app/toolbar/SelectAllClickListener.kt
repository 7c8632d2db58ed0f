/*
 * Selecting all keeps earlier selections, since items are only added; any type other than 0 does
 * nothing.
 */
package app.toolbar

import android.view.View
import app.issues3.MyLibraryViewModel

 /**
  * Type 0 selects every library item and publishes the selection.
  */
 class SelectAllClickListener(private val type: Int, private val target: Any) : View.OnClickListener {

     override fun onClick(view: View) {
         when (type) {
             0 -> {
                 (target as MyLibraryViewModel).apply {
                     selectedItems.apply {
                         addAll(allItems)
                         // The selection collection itself is emitted, not a copy.
                         selectedItemsSubject.onNext(this)
                     }
                 }
             }
         }
     }
 }
