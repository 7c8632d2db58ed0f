/*
 * Reports the tapped section's start page to the popup's listener and then dismisses the popup.
 */
package app.toc

import app.article2.PageSection

class TocSectionListener(
    private val popup: ArticleDialog
): TocPopupAdapter.OnSectionClickListener {

    override fun onSectionClick(section: PageSection) {
        popup.listener.onPageSelected(section.startPage)
        popup.dismiss()
    }
}
