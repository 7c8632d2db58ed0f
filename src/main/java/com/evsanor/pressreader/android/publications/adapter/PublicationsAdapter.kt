/*
 * HubAdapter that shows publication entries as PublicationListItemView rows with 80dp thumbnails.
 * createThumbnailView supplies the row views. On bind, a Publication hub item gets a CopyThumbnail
 * that createThumbnail builds from the newspaper of its first item. Every other item kind is left
 * to HubAdapter's own binding.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import android.view.ViewGroup
import app.catalog2.CatalogService
import app.dialogs.CopyThumbnail
import app.mylibrary.BookOpenHelper
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import dimens.DeviceUtils

class PublicationsAdapter(
    baseUrl: String,
    thumbSize: Point,
    freeAllowed: Boolean,
    subscription: CompositeDisposable,
    filterMode: NewspaperFilter.FilterMode,
    val openBookHelper: BookOpenHelper,
    val booksRepository: CatalogService
) : HubAdapter(
    baseUrl,
    thumbSize,
    freeAllowed,
    subscription,
    filterMode
) {
    override fun createThumbnailView(parent: ViewGroup): ThumbnailView =
        PublicationListItemView(parent.context, null)

    override fun onBindViewHolder(holder: HubViewHolder, position: Int) {
        val hubItem = getItem(position)
        // The cast requires the holder at a Publication position to wrap a
        // PublicationListItemView; any other item view throws ClassCastException here.
        if (hubItem is HubItemView.Publication) {
            (holder.itemView as PublicationListItemView).bind(
                createThumbnail(hubItem.firstItem().newspaper)
            )
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    /**
     * Replaces HubAdapter's thumbnail factory. It uses a fixed 80dp by 80dp size converted to
     * pixels, the inherited freeAllowed flag and mode, and a new CompositeDisposable when
     * subscription is null.
     */
    override fun createThumbnail(newspaper: Newspaper): CopyThumbnail =
        CopyThumbnail(
            newspaper,
            subscription ?: CompositeDisposable(),
            baseUrl,
            DeviceUtils.dpToPx(80),
            DeviceUtils.dpToPx(80),
            freeAllowed,
            false,
            false,
            mode
        )
}
