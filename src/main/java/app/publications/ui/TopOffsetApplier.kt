/*
 * Reads the start section spacing in pixels and sets it as the list view's top offset.
 */
package app.publications.ui

import android.view.View
import com.evsanor.nationalpost.android.R

class TopOffsetApplier(private val owner: PublicationsListFragment) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val offset = view.resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
        owner.listView?.setTopOffset(offset)
    }
}
