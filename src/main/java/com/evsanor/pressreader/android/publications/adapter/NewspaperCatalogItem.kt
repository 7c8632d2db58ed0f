package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.view.View
import app.core.AppContext
import app.disposables.DisposableGroup
import app.items.CatalogEntry
import app.thumbnail.RoundedThumbnail
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class NewspaperCatalogItem(
    newspaper: CatalogEntry,
    disposable: DisposableGroup,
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
        // Marks the event storage as updated on every bind, after the base thumbnail has bound, so
        // scrolling a list fires it once per bound item.
        AppContext.current().eventStorage.setUpdated(true)
    }
}
