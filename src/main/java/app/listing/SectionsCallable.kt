/*
 * Turns the held item's pages into PageSection entries as a Callable and returns a read-only copy.
 * Consecutive pages with the same non-empty section name merge into one entry. That entry is
 * selected when the item's current page falls between its start and end page indexes. If no page
 * has a name, each page becomes its own section.
 */
package app.listing

import app.article2.PageSection
import java.util.concurrent.Callable

class SectionsCallable(val owner: ItemHolder) : Callable<List<PageSection>> {

    override fun call(): List<PageSection> {
        val holder = owner
        val sections = ArrayList<PageSection>()
        val item = holder.item
        var sectionStart: PageSection? = null
        val pages = item.articleRegions!!.getPages(false)!!
        for (page in pages) {
            // Pages with an empty name are skipped without closing the open section, so only a
            // different non-empty name starts a new entry.
            if (sectionStart != null && sectionStart.startPage.section == page.section) {
                // Continue with existing section
                sectionStart.endPage = page
                sectionStart.isSelected = (sectionStart.startPage.pageIndex <= item.currentPage &&
                        item.currentPage <= page.pageIndex)
            } else if (page.section.isNotEmpty()) {
                // Start a new PageSection
                sectionStart = PageSection(page)
                sectionStart.isSelected = (page.pageIndex <= item.currentPage &&
                        item.currentPage <= sectionStart.endPage.pageIndex)
                sections.add(sectionStart)
            }
        }
        if (sections.isEmpty()) {
            val pages = item.articleRegions!!.getPages(false)!!
            for (page in pages) {
                val section = PageSection(page)
                section.isSelected = (page.pageIndex <= item.currentPage &&
                        item.currentPage <= section.endPage.pageIndex)
                sections.add(section)
            }
        }
        return sections.toList()
    }
}
