/*
 * A dialog button handler whose id decides what subject is. Id 0 treats it as a NewspaperView: it
 * cancels the dialog, finishes the screen and emits a LibraryItemEvent for its issue. Any other id
 * treats it as an AccountsFragment and dismisses the dialog unless the fragment is finishing.
 */
package app.gallery

import android.content.DialogInterface
import com.evsanor.pressreader.android.NewspaperView
import reactive.ValueRelay
import accounts.AccountsFragment
import app.events.LibraryItemEvent

class DialogClickListener(
    private val id: Int,
    private val subject: Any
): DialogInterface.OnClickListener {
    
    override fun onClick(d: DialogInterface, which: Int) {
        if (id == 0) {
            (subject as NewspaperView).run {
                d.cancel()
                finish()
                // issue!! throws if the view has no issue, and by then finish() has already been
                // called.
                ValueRelay.DEFAULT.emit(LibraryItemEvent(issue!!))
            }
        } else {
            with (subject as AccountsFragment) {
                if (!isFinishing) {
                    d.dismiss()
                }
            }
        }
    }
}
