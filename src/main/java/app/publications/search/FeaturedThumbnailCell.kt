/*
 * A featured-cell variant of the default publications adapter. A null title, size or disposables
 * becomes an empty string, an empty Point or a new CompositeDisposable before it reaches the base
 * class. Each created view shows or hides its control panel according to a boolean resource. Each
 * newspaper becomes a ScaledThumbnail sized by size.x and size.y.
 */
package app.publications.search

import android.graphics.Point
import android.view.ViewGroup
import app.mylibrary.BookOpenHelper
import app.thumbnail.RoundedThumbnail
import app.thumbnail.ScaledThumbnail
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

class FeaturedThumbnailCell(
        title: String?,
        size: Point?,
        isLarge: Boolean,
        disposables: io.reactivex.disposables.CompositeDisposable?,
        filterMode: NewspaperFilter.FilterMode,
        bookOpenHelper: BookOpenHelper? = null,
        position: Int = 0
) : DefaultPublicationsAdapter(
        title ?: "",
        size ?: Point(),
        isLarge,
        disposables ?: io.reactivex.disposables.CompositeDisposable(),
        filterMode,
        bookOpenHelper
) {
    override fun createView(parent: ViewGroup): ThumbnailView {
        val view = super.createView(parent)
        // This runs after the base view is built, so the resource value is what the view ends up
        // with.
        view.showControlPanel = view.resources.getBoolean(R.bool.publications_featured_cell_show_control_panel)
        return view
    }

    override fun createCell(newspaper: Newspaper): RoundedThumbnail =
            ScaledThumbnail(newspaper, disposables, titleOverride, size.x, size.y, isLarge, false)
}
