/*
 * Resets the radio fragment's toolbar title text view and masthead image view through ViewUtils
 * when invoked.
 */
package app.radio3

import app.support.ViewUtils

class ToolbarUpdater(
        private val presenter: RadioFragment) : () -> Unit {

    override fun invoke() {
        ViewUtils.resetTextView(presenter.binding.radioToolbarTitle)
        ViewUtils.resetImageView(presenter.binding.radioToolbarMasthead)
    }
}
