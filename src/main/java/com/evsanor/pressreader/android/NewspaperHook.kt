package com.evsanor.pressreader.android

/** The reader a page slider drives: it turns the reader's pages and shows or hides its toolbar. */
open class NewspaperHook(@JvmField val view: NewspaperView) {
    /** Turns the reader to the page picked in the slider. */
    fun goToPage(pageIndex: Int) {
        view.issue?.setCurrentPage(pageIndex, true)
        view.navigateToPage(pageIndex)
    }
}
