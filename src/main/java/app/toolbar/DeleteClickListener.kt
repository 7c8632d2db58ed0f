package app.toolbar

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView
import app.issues3.MyLibraryViewModel

 /**
  * Asks for confirmation before deleting the selected library items.
  */
 class DeleteClickListener(private val toolbar: ToolbarActionsView, private val model: MyLibraryViewModel) : View.OnClickListener {

     override fun onClick(view: View) {
         val builder = AlertDialog.Builder(toolbar.context, R.style.Theme_Pressreader_Info_Dialog_Alert)
         builder.apply {
             h(R.string.confirmation)
             b(R.string.dlg_confirm_delete_my_library_selected_items)
             e(R.string.btn_yes, DeleteConfirmListener(model))
             // The No button gets a listener of its own.
             c(R.string.btn_no, PublicationsSearchFragment())
         }
         // Builds and shows the dialog.
         builder.i()

     }
 }
