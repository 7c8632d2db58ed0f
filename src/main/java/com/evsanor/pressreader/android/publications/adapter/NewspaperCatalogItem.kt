package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.view.View
import app.di.AppComponent3
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.pressreader.android.core.catalog.Newspaper
import app.thumbnail.RoundedThumbnail
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class NewspaperCatalogItem(
    newspaper: Newspaper,
    disposable: CompositeDisposable,
    query: String,
    width: Int,
    height: Int,
    showBadge: Boolean,
    isCover: Boolean,
    showTitle: Boolean,
    filter: NewspaperFilter.FilterMode
) : RoundedThumbnail(newspaper, disposable, query, width, height, showBadge, isCover, showTitle, filter) {

    override fun bindView(context: Context, view: View, animate: Boolean) {
        super.bindView(context, view, animate)
        // Reports to the event storage on every bind, after the base thumbnail has bound, so
        // scrolling a list fires it once per bound item.
        AppComponent3.current().eventStorage.onCatalogCellBound(true)
    }
}
