/*
 * Click handler bound to one section that forwards it to the adapter's OnSectionClickListener on
 * every tap.
 */
package app.toc

import android.view.View
import app.article2.PageSection

class SectionClickListener(
    private val section: PageSection,
    private val listener: TocPopupAdapter.OnSectionClickListener
): View.OnClickListener {

    override fun onClick(v: View?) = listener.onSectionClick(section)
}
