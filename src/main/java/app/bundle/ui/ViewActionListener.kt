/*
 * Dispatches a click by the mode fixed at construction, casting target and payload to that mode's
 * types. Mode 0 passes a bundle to the binder's listener, and mode 1 opens a menu dialog for a
 * publication's details fragment and stores it in newspaperState. Other modes forward the clicked
 * view and article to a related-stories listener.
 */
package app.bundle.ui

import android.view.View
import android.widget.ImageButton
import app.menu.MenuAdapter
import app.publications.ui.PublicationDetailsFragment
import app.article2.Article
import app.logging.Dialog2
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView

internal class ViewActionListener(
    mode: Int,
    target: Any,
    payload: Any
) : View.OnClickListener {

    private val mode = mode
    private val target = target
    private val payload = payload

    override fun onClick(view: View) {
        when (mode) {
            0 -> (target as BundleButtonBinder).listener?.onBundleSelected(payload as Bundle)
            1 -> {
                val fragment = target as PublicationDetailsFragment
                val button = payload as ImageButton
                val popup = createMenuPopup(button, fragment)
                fragment.newspaperState = popup
            }
            else -> {
                val listener = target as RelatedStoriesView.RelatedStoriesListener
                listener.onStoryMenuClick(view, payload as Article)
            }
        }
    }

    /**
     * Shows the dialog before returning, so the fragment receives an already visible popup whose
     * item clicks go to its menuListener.
     */
    private fun createMenuPopup(button: ImageButton, fragment: PublicationDetailsFragment): Dialog2 {
        val dialog = Dialog2.create(button.context)
        dialog.setAdapter(MenuAdapter(button.context, fragment.menuItems))
        dialog.itemClickListener = fragment.menuListener
        dialog.setGravity(16)
        dialog.show()
        return dialog
    }
}
