package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import androidx.lifecycle.LifecycleOwner
import app.publications.hub.PublicationViewModel
import app.publications.search.PublicationDetailsGridAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import io.reactivex.disposables.CompositeDisposable

/** The publications grid's adapter, paged or given a fixed list: the publication details grid. */
typealias PublicationAdapter = PublicationDetailsGridAdapter

/** Shows a fixed list of publications in the grid. */
fun PublicationAdapter.setItems(items: List<HubItemView<*>>) = submitList(items)

/**
 * The grid of a fixed list of publications: the details grid with its loading cell only while
 * [hasMoreItems]. The grid's cells keep their own height and show every filter mode alike, so
 * [mode] and [matchParent] change nothing here.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun DefaultPublicationAdapter(
    thumbnailSize: Point,
    subscription: CompositeDisposable,
    lifecycleOwner: LifecycleOwner,
    viewModel: PublicationViewModel,
    showAutoDownload: Boolean,
    mode: NewspaperFilter.FilterMode,
    matchParent: Boolean,
    hasMoreItems: Boolean
): PublicationAdapter =
    PublicationDetailsGridAdapter(thumbnailSize, subscription, lifecycleOwner, viewModel, showAutoDownload).apply {
        setHasMoreItems(hasMoreItems)
    }
