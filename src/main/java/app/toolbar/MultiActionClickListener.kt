/*
 * Click handler whose type code picks target and action: 0 refreshes a MyLibraryViewModel with
 * false, 2 refreshes an ArticleAdapter's items, 1 shows an EditBookmarkDialog's progress and then
 * calls deleteSelected with an empty set. Other codes do nothing; a target of the wrong class
 * throws on the cast.
 */
package app.toolbar

import android.view.View
import app.bookmarks.EditBookmarkDialog
import app.comments2.ArticleAdapter
import app.issues3.MyLibraryViewModel

 class MultiActionClickListener(private val type: Int, private val target: Any) : View.OnClickListener {

     override fun onClick(view: View) {
         when (type) {
             0 -> {
                 (target as MyLibraryViewModel).apply {
                     refresh(false)
                 }
             }
             2 -> {
                 (target as ArticleAdapter).apply {
                     refreshItems()
                 }
             }

             1 -> {
                 (target as EditBookmarkDialog).apply {
                     showProgress()
                     deleteSelected(hashSetOf())
                 }
             }
         }
     }
 }
