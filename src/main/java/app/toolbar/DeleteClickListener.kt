/*
 * Click handler that asks before deleting the library's selected items, in an info alert dialog
 * built on the toolbar's context. Yes passes the model on to DeleteConfirmListener; no only
 * dismisses the dialog and leaves the selection as it was.
 */
package app.toolbar

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView
import app.issues3.MyLibraryViewModel

 class DeleteClickListener(private val toolbar: ToolbarActionsView, private val model: MyLibraryViewModel) : View.OnClickListener {

     override fun onClick(view: View) {
         val builder = AlertDialog.Builder(toolbar.context, R.style.Theme_Pressreader_Info_Dialog_Alert)
         builder.apply {
             setTitle(R.string.confirmation)
             setMessage(R.string.dlg_confirm_delete_my_library_selected_items)
             setPositiveButton(R.string.btn_yes, DeleteConfirmListener(model))
             setNegativeButton(R.string.btn_no) { dialog, _ -> dialog.dismiss() }
         }
         builder.show()

     }
 }
