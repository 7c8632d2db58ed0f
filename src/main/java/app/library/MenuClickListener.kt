/*
 * On click, opens a popup dialog anchored to the menu view with two light-styled rows. The Edit
 * row hands off to EditModeDialogCallback. The Clean up row shows the back-issue retention setting
 * as its subtitle and hands off to CleanUpDialogCallback. Each callback gets the dialog and the
 * fragment.
 */
package app.library

import android.view.View
import app.di.AppComponent3
import app.menu.RadioMenuAdapter
import app.menu.StorageItem
import app.logging.Dialog2
import com.evsanor.nationalpost.android.R
import dimens.toDP
import java.util.ArrayList

class MenuClickListener(
        private val anchor: View,
        private val fragment: MyLibraryFragment2) : View.OnClickListener {

    override fun onClick(v: View?) {
        Dialog2.create(anchor.context).apply {
            val items = ArrayList<StorageItem>()

            items.add(StorageItem(0, R.drawable.i_edit_dark, anchor.context.getString(R.string.edit), null, EditModeDialogCallback(this, fragment)).apply {
                layoutRes = R.layout.menu_list_item_light
            })

            items.add(StorageItem(R.drawable.am_removeissues, anchor.context.getString(R.string.pref_cleanup), null, false, CleanUpDialogCallback(this, fragment)).apply {
                val keepNumberOfBackIssues = AppComponent3.current().userSettings().keepNumberOfBackIssues()
                // A keepNumberOfBackIssues of -1 shows the never text; any other value, e.g. 5, is
                // formatted into keep_back_issues.
                subtitle = if (keepNumberOfBackIssues == -1) {
                    anchor.context.getString(R.string.cleanup_never)
                } else {
                    anchor.context.getString(R.string.keep_back_issues, keepNumberOfBackIssues)
                }
                layoutRes = R.layout.menu_list_item_light
            })

            setAdapter(RadioMenuAdapter(anchor.context, items))

            // The popup anchors to the child with id menu inside the anchor view, offset
            // vertically by 16.toDP.
            anchorView = anchor.findViewById(R.id.menu)
            verticalOffset = 16.toDP

            show()
        }
    }

}
