/*
 * Handles clicks for two targets chosen by kind. Kind 0 signs in through the splash fragment's
 * callbacks and dismisses the given dialog. Any other kind clears a SearchView's focus, keyboard
 * and text, posts an ActionRunnable to the view, then runs the supplied callback.
 */
package app.library

import android.app.Dialog
import android.view.View
import app.search.ui.ActionRunnable
import com.evsanor.pressreader.android.search.SearchView

class DialogOrSearchClickListener(
    val kind: Int,
    val target: Any?,
    val extra: Any?,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as SplashFragment2).let { fragment ->
                (extra as Dialog).let {
                    fragment.callbacks?.onSignIn()
                    it.dismiss()
                }
            }
            else -> (target as SearchView).let { view ->
                (extra as () -> Unit).let {
                    view.searchEdit.clearFocus()
                    view.hideKeyboard()
                    view.post(ActionRunnable(1, view))
                    view.searchEdit.setText("")
                    it()
                }
            }
        }
    }
}
