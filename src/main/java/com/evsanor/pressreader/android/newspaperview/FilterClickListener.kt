/*
 * Handles a click by kind: 0 presses back on the activity found for the PageViewToolbar target, 1
 * opens the publications dialog of a BaseHomeFragment target, and any other kind tells the
 * PublicationsFilterView target's listener it was dismissed. The target's type must match its
 * kind, or the cast throws.
 */
package com.evsanor.pressreader.android.newspaperview

import app.context.RouterLookup

import android.view.View
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import app.home2.BaseHomeFragment
import app.context.NavigationRouter

class FilterClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when(kind) {
            // RouterLookup must find an activity for the toolbar's context, else the !! throws.
            0 -> RouterLookup.getActivity((target as PageViewToolbar).context)!!.onBackPressed()
            1 -> (target as BaseHomeFragment).openPublicationsDialog(false)
            else -> (target as PublicationsFilterView).listener?.onDismissed()
        }
    }
}
