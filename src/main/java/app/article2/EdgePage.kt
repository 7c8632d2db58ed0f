/*
 * An IssuePage built from a bare index: name and section are that index, its one zoom size is 100,
 * and first/last checks flip under right-to-left reading.
 */
package app.article2

class EdgePage(val pageIndex2: Int, issueLayout: IssueLayout, layoutRect: LayoutRect) : IssuePage() {
    override fun isLastPage(): Boolean =
        if (layout.isRightToLeftReading) pageIndex == 0 else pageIndex != 0
    override fun isFirstPage(): Boolean =
        if (layout.isRightToLeftReading) pageIndex2 != 0 else pageIndex2 == 0
    override fun openInIssue() {
        // Index 0 opens page 1; index 3 opens page 2.
        if (pageIndex == 0) {
            layout.issue!!.setCurrentPage(1, true)
        } else {
            layout.issue!!.setCurrentPage(pageIndex - 1, true)
        }
    }

    init {
        pageIndex = pageIndex2
        name = "$pageIndex2"
        section = "$pageIndex"
        layout = issueLayout
        size = layoutRect
        sizes = intArrayOf(100)
    }
}
