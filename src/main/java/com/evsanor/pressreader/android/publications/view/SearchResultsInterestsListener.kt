/*
 * Connects article-menu callbacks to a search-results interests view. An image request loads the
 * URL as a bitmap through Glide and hands it to a target that knows the item id and cell setter.
 * Selecting an interest publishes a new home feed section built from that interest.
 */
package com.evsanor.pressreader.android.publications.view

import app.article2.Tag
import com.bumptech.glide.Glide
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.di.AppComponent3
import app.publications.ui3.InterestCellImageSetter
import app.publications.ui3.InterestImageTarget
import interests.Interest

class SearchResultsInterestsListener(val view: SearchResultsInterestsView) :
    ArticleMenuPresenter.ArticleMenuListener {

    /**
     * Glide loads the image asynchronously using the view's context, and InterestImageTarget
     * delivers the bitmap to the given setter for itemId.
     */
    override fun onMenuAction(url: String, itemId: Int, identifier: InterestCellImageSetter) {
        Glide.with(view.context)
            .asBitmap()
            .load(url)
            .into(InterestImageTarget(itemId, identifier))
    }

    override fun onMenuItemSelected(interest: Interest) {
        // The view model may already be gone; then the home feed section stays as it was.
        val viewModel = view.viewModelRef.get()
        // The interest's id and name become the Tag, with its numeric field fixed at 0.0.
        viewModel?.homeFeedSection?.value = HomeFeedSection(Tag(interest.id, interest.name, 0.0))
    }
}
