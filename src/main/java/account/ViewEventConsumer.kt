package account

import com.evsanor.pressreader.android.NewspaperView
import io.reactivex.functions.Consumer
import app.events.PageLoadState
import app.gallery.PageSliderRefresher
import app.gallery.RenderViewUpdater

/**
 * Kinds 0 to 2 forward to the wrapped function; any other kind handles PageLoadState for a
 * NewspaperView.
 */
class ViewEventConsumer (val kind: Int, val target: Any) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            // Plain callback wrappers forward the value to the wrapped function.
            0 -> {
                val invoke = target as (Any) -> Any?
                invoke.invoke(value)
            }
            1 -> {
                val invoke = target as (Any) -> Any?
                invoke.invoke(value)
            }
            2 -> {
                val invoke = target as (Any) -> Any?
                invoke.invoke(value)
            }
            else -> {
                val t0 = target as NewspaperView
                val x1 = value as PageLoadState
                // Events are ignored once the view is finishing, when they belong to another issue
                // (compared by identity), or when no render view exists.
                if (!t0.isFinishing && x1.document === t0.issue && t0.renderView != null) {
                    val pageIndex: Int = x1.pageIndex
                    // pageIndex is tested as a code here: 4 and 2048 refresh the page slider, 8
                    // refreshes pages, 16 and 128 update the render view, and any other value is
                    // dropped.
                    if (pageIndex != 4) {
                        if (pageIndex == 8) {
                            t0.refreshPages(true)
                            return
                        } else if (pageIndex == 16 || pageIndex == 128) {
                            // The update is posted to the UI thread because this event may arrive
                            // on another thread.
                            t0.runOnUiThread(RenderViewUpdater(t0, x1))
                            return
                        } else if (pageIndex != 2048) {
                            return
                        }
                    }
                    t0.runOnUiThread(PageSliderRefresher(t0))
                }
            }
        }
    }

}
