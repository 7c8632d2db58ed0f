/*
 * Builds newspaper thumbnails for a hub list, with HubAdapter getting the query, size and filter
 * and each item coming from createThumbnail.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import io.reactivex.disposables.CompositeDisposable
import app.thumbnail.RoundedThumbnail
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class NewspaperItemFactory(
    override val size: Point,
    val filter: NewspaperFilter.FilterMode,
    disposable: CompositeDisposable,
    val query: String
) : HubAdapter(query, size, true, disposable, filter) {

    override fun createThumbnail(newspaper: Newspaper): RoundedThumbnail {
        // A null subscription is replaced by a fresh CompositeDisposable, so every item gets one.
        // freeAllowed is passed as the badge flag, and isCover and showTitle are both false.
        return NewspaperCatalogItem(
            newspaper,
            subscription ?: CompositeDisposable(),
            query,
            size.x,
            size.y,
            freeAllowed,
            false,
            false,
            filter
        )
    }
}
