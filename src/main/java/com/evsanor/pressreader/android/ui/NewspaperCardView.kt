/*
 * Cover thumbnail for one newspaper on the order screen; binding it makes that newspaper the one
 * the screen works on.
 */
package com.evsanor.pressreader.android.ui

import io.reactivex.disposables.CompositeDisposable
import android.content.Context
import android.view.View
import app.newspaper.NewspaperSnapshot
import app.thumbnail.RoundedThumbnail
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Forwards its arguments to RoundedThumbnail, with the filter passed as mode and a fixed false
 * between rounded and automaticBadge.
 */
class NewspaperCardView(title: String,
                        filter: NewspaperFilter.FilterMode,
                        private val fragment: OrderFragment,
                        private val issue: Newspaper,
                        coverSnapshot: NewspaperSnapshot,
                        disposable: CompositeDisposable,
                        selectedMinWidth: Int,
                        selectedMaxHeight: Int,
                        rounded: Boolean,
                        automaticBadge: Boolean,
                        ) : RoundedThumbnail(coverSnapshot, disposable, title,
        selectedMinWidth, selectedMaxHeight, rounded, false,
        automaticBadge, mode = filter) {

    /**
     * isSelected is ignored: every bind clears the fragment's orderPlaced flag, dispatches
     * OnSetNewspaper for this card's newspaper, and scrolls both header and footer back to the
     * top-left.
     */
    override fun bindView(context: Context, view: View, isSelected: Boolean) {
        fragment.orderPlaced = false
        fragment.dispatchAction(NewspaperScreenAction.OnSetNewspaper(issue))
        fragment.binding.scrollHeader?.scrollTo(0, 0)
        fragment.binding.scrollFooter?.scrollTo(0, 0)
    }
}
