/*
 * Click handler that flips the favorite flag of the fragment's newspaper, shows the filled or
 * empty icon to match, and emits a Favorites ToolbarItem on the default relay.
 */
package app.feed

import android.view.View
import android.widget.ImageView
import reactive.ValueRelay as EventBus
import app.di.AppComponent3 as AppComponent
import app.events.ToolbarItem
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import kotlin.jvm.internal.Ref

class FavoriteToggleClickListener(
    @JvmField val newspaper: Ref.ObjectRef<Any?>,
    @JvmField val owner: TextFlowFragment,
    @JvmField val imageView: ImageView
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The lookup by the view model's cid runs only while the shared ObjectRef is empty, and a
        // null result leaves everything unchanged.
        if (newspaper.element == null) newspaper.element = AppComponent.current().bookDb.findNewspaper(null, owner.viewModel.libraryItem.cid)
        (newspaper.element as Newspaper?)?.let {
            it.isFavorite = !it.isFavorite
            val src = if (it.isFavorite) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty
            imageView.setImageResource(src)
            EventBus.DEFAULT.emit(ToolbarItem(ToolbarItem.ToolbarAction.Favorites))
        }
    }
}
