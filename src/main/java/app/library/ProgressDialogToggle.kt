/*
 * Shows the fragment's progress dialog for true and hides it for false.
 */
package app.library

internal class ProgressDialogToggle(val presenter: OemOrderFragment) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            presenter.showProgressDialog(null)
        } else {
            presenter.hideProgressDialog()
        }
    }
}
