package com.evsanor.pressreader.android.publications.view

import app.publications.ui3.InterestCellImageSetter
import io.reactivex.functions.Consumer

/**
 * Takes an interest's image url and, while the cell still carries [tag], has the menu's listener
 * load it at [width] into the cell.
 */
class InterestImageLoader(
    private val cell: SearchResultsInterestCell,
    private val tag: Int,
    private val host: ArticleMenuPresenter,
    private val width: Int
) : Consumer<String> {
    override fun accept(url: String) {
        if (cell.tag == tag) {
            host.listener?.onMenuAction(url, width, InterestCellImageSetter(cell, tag))
        }
    }
}
