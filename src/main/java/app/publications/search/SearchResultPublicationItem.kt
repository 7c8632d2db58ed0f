package app.publications.search

import android.content.Context
import android.view.View
import app.core.ServiceIssue
import app.di.AppComponent3
import app.thumbnail.RoundedThumbnail
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Search result thumbnail. The masks and dimming are off by default, with the All filter mode.
 */
class SearchResultPublicationItem(
    serviceIssue: ServiceIssue,
    subscription: io.reactivex.disposables.CompositeDisposable,
    titleSearch: String,
    defaultWidth: Int,
    defaultHeight: Int,
    useWhiteMask: Boolean = false,
    useRoundCornerMask: Boolean = false,
    dimEnabled: Boolean = false,
    filterMode: NewspaperFilter.FilterMode = NewspaperFilter.FilterMode.All
) : RoundedThumbnail(
    serviceIssue,
    subscription,
    titleSearch,
    defaultWidth,
    defaultHeight,
    useWhiteMask,
    useRoundCornerMask,
    dimEnabled,
    filterMode
) {

    override fun bindView(
        context: Context,
        view: View,
        selected: Boolean
    ) {
        super.bindView(context, view, selected)
        // Runs after super.bindItem, so the event storage hears of every search result that is
        // bound.
        AppComponent3.instance().eventStorage.onSearchResultBound(false)
    }
}
