/*
 * Click listener chosen by type. Type 0 refreshes the hub of a MultipleRssHomeFragment. Any other
 * type shows a RadioFragment's providers in a menu dialog anchored to the radio_toolbar_toc view.
 */
package app.home2

import android.view.View
import app.articledetails.BaseController
import app.menu.MenuAdapter
import app.radio3.OptionDialogListener
import app.radio3.RadioFragment
import app.logging.Dialog2
import com.evsanor.nationalpost.android.R

class TocMenuClickListener(
    val target: BaseController,
    val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                target as MultipleRssHomeFragment
                target.viewModel.refreshHub()
            }

            else -> {
                target as RadioFragment
                val currentProviders = target.viewModel.items
                // When no items have loaded yet (null), the click does nothing.
                currentProviders?.let { providers ->
                    val dialog = Dialog2.create(view.context)
                    for (provider in providers) {
                        // Each provider gets a listener bound to this dialog and fragment before
                        // the adapter is built, so a menu choice reaches both.
                        provider.indexListener = OptionDialogListener(dialog, target)
                    }
                    val adapter = MenuAdapter(view.context, providers).apply {
                        itemLayoutRes = R.layout.menu_list_item_light_noicon
                        headerLayoutRes = R.layout.menu_list_item_header_light
                    }
                    dialog.apply {
                        // The anchor is searched for in the clicked view and its children only, so
                        // it is null unless radio_toolbar_toc lies there.
                        anchorView = view.findViewById<View>(R.id.radio_toolbar_toc)
                        setAdapter(adapter)
                    }.show()
                }

            }
        }
    }
}
