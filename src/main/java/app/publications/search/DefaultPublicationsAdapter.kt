/*
 * HubAdapter that passes its first five arguments straight to the base class and adds two optional
 * helpers. Because of @JvmOverloads, Java callers can leave out the trailing null-defaulted
 * arguments.
 */
package app.publications.search

import android.graphics.Point
import app.catalog2.CatalogService
import app.mylibrary.BookOpenHelper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.adapter.HubAdapter

open class DefaultPublicationsAdapter @JvmOverloads constructor(
    baseUrl: String,
    pageSize: Point,
    prefetch: Boolean,
    subscription: io.reactivex.disposables.CompositeDisposable,
    mode: NewspaperFilter.FilterMode,
    val bookOpenHelper: BookOpenHelper? = null,
    val catalogService: CatalogService? = null
) : HubAdapter(baseUrl, pageSize, prefetch, subscription, mode)
