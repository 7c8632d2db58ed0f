/*
 * Takes an image URL for an interest cell and passes it, with columnCount and an
 * InterestCellImageSetter, to the presenter listener's onMenuAction, unless the URL is null or the
 * cell's tag no longer equals position.
 */
package com.evsanor.pressreader.android.publications.view

import app.publications.ui3.InterestCellImageSetter

class SearchResultsInterestCellCallback(
        private val cell: SearchResultsInterestCell,
        private val position: Int,
        private val callbackHolder: ArticleMenuPresenter,
        private val columnCount: Int
): (String?) -> Unit {

    override fun invoke(imageUrl: String?) {
        imageUrl?.let {
            if (cell.tag != position) return@let
            callbackHolder.listener?.onMenuAction(imageUrl, columnCount, InterestCellImageSetter(cell, position))
        }
    }
}
