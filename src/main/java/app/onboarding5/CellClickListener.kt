/*
 * On a tap, tells the binder's listener (if one is set) which publication was chosen. It then has
 * the binder refresh that cell's selection state.
 */
package app.onboarding5

import android.view.View
import app.core.IssueMetadata
import com.evsanor.pressreader.android.onboarding.PublicationCell

internal class CellClickListener(
    private val binder: OemPublicationCellBinder,
    private val publication: IssueMetadata,
    private val cell: PublicationCell
): View.OnClickListener {

    override fun onClick(v: View) {
        binder.listener?.onPublicationSelected(publication)
        binder.updateSelection(cell, publication)
    }
}
