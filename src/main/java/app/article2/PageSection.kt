package app.article2

/**
 * A run of adjacent pages that share a section name, from its first to its last page; selected
 * when the current page lies in it (the table of contents lists these).
 */
class PageSection(val startPage: IssuePage) {
    var endPage: IssuePage = startPage
    var isSelected: Boolean = false
}
