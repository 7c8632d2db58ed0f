/*
 * Passes the value to a wrapped function for kinds 0 to 2. For any other kind, it reacts to a
 * PageLoadState for a NewspaperView. The event is acted on only while the view is not finishing,
 * the state's document is the current issue and a render view exists. pageIndex then chooses a
 * full page refresh, a render-view update or a page-slider refresh.
 */
package account

import com.evsanor.pressreader.android.NewspaperView
import io.reactivex.functions.Consumer
import app.events.PageLoadState
import app.gallery.PageSliderRefresher
import app.gallery.RenderViewUpdater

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
                val newspaperView = target as NewspaperView
                val loadState = value as PageLoadState
                // The === check requires the very same issue object, so a load state for an equal
                // but separate issue object is ignored.
                if (!newspaperView.isFinishing && loadState.document === newspaperView.issue && newspaperView.renderView != null) {
                    val pageIndex: Int = loadState.pageIndex
                    // Tracing pageIndex: 4 and 2048 reach the page-slider refresh at the end. 8
                    // refreshes pages, 16 and 128 post a RenderViewUpdater, and any other value
                    // returns.
                    if (pageIndex != 4) {
                        if (pageIndex == 8) {
                            // Unlike the other branches, this call runs on the calling thread
                            // rather than through runOnUiThread.
                            newspaperView.refreshPages(true)
                            return
                        } else if (pageIndex == 16 || pageIndex == 128) {
                            newspaperView.runOnUiThread(RenderViewUpdater(newspaperView, loadState))
                            return
                        } else if (pageIndex != 2048) {
                            return
                        }
                    }
                    newspaperView.runOnUiThread(PageSliderRefresher(newspaperView))
                }
            }
        }
    }

}
