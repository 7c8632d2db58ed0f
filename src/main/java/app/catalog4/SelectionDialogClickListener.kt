/*
 * Dialog button handler that sends a load-more action to the fragment's view model, then dismisses
 * the dialog.
 */
package app.catalog4

import android.content.DialogInterface
import com.evsanor.pressreader.android.ui.NewspaperScreenAction
import com.evsanor.pressreader.android.ui.OrderFragment

internal class SelectionDialogClickListener(
    private val host: OrderFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The button index in which is ignored, so every button triggers the same load-more.
        host.viewModel.setAction(NewspaperScreenAction.OnLoadMore)
        dialog.dismiss()
    }
}
