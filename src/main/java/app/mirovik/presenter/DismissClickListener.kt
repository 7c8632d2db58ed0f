/*
 * Click handler that reports cancellation to the popup listener and then closes the popup.
 */
package app.mirovik.presenter

import android.view.View

internal class DismissClickListener(
    private val listener: TranslatedPopup.PopupListener,
    private val popup: TranslatedPopup
) : View.OnClickListener {
    override fun onClick(view: View) {
        listener.onCancel()
        popup.dismiss()
    }
}
