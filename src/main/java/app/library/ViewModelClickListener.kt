/*
 * Starts the view model's issue download on each click, with fixed arguments.
 */
package app.library

import android.view.View
import app.issues3.IssueViewModel

class ViewModelClickListener(
    val viewModel: IssueViewModel,
) : View.OnClickListener {
    override fun onClick(it: View) {
        viewModel.downloadIssue(2, false)
    }
}
