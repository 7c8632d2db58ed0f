/*
 * When an item is selected, dismisses the action dialog and then tells the article listener that
 * the dialog closed.
 */
package app.homefeed

import app.menu.StorageItem
import com.evsanor.pressreader.android.flow.base.FlowFragment
import widget.SelectionPopup

internal class DialogCallback(private val fragment: Any) : StorageItem.ActionDialogListener, SelectionPopup.Listener {
  override fun onItemSelected(position: Int) {
    // Requires a HomeFeedFragment; any other object throws ClassCastException.
    val flowFragment: FlowFragment = fragment as HomeFeedFragment
    flowFragment.actionDialog().dismiss()
    flowFragment.articleListener().onDialogClosed()
  }
}
