package com.evsanor.pressreader.android.publications.view

import app.publications.ui3.InterestCellImageSetter
import io.reactivex.functions.Consumer

/**
 * Hands an interest's image URL to the presenter's listener, which loads it at the cell's width
 * into the cell, unless the cell has been rebound to another interest meanwhile.
 */
class InterestImageLoader(
    private val interestCell: SearchResultsInterestCell,
    private val tag: Int,
    private val host: ArticleMenuPresenter,
    private val width: Int
) : Consumer<String> {
    override fun accept(url: String) {
        if (interestCell.tag == tag) {
            host.listener?.onMenuAction(url, width, InterestCellImageSetter(interestCell, tag))
        }
    }
}
