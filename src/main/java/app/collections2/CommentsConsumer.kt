package app.collections2

import app.context.RouterLookup
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.functions.Consumer
import app.di.AppContext
import analytics3.AnalyticsTracker

// kinds 0 and 1 forward to a function, any other kind shares a comment's text
internal class CommentsConsumer(private val kind: Int, private val payload: Any) : Consumer<Any> {
    override fun accept(obj: Any) {
        when (kind) {
            // Kind 0 and kind 1 behave identically, both invoking the payload with the event.
            0 -> (payload as (Any?) -> Unit).invoke(obj)
            1 -> {
                (payload as (Any?) -> Unit).invoke(obj)
            }
            else -> {
                // Any other kind needs the payload to be a comments view and the event to be a
                // comment's text.
                val view = payload as BaseCommentsThreadView
                val text = obj as String
                val shareManager = AppContext.current.shareManager
                val activity = RouterLookup.getActivity(view.context)
                // The share chooser gets an empty subject, with the comment text as the body.
                app.torvilin.ShareManager.launchShareChooser(activity!!, "", text)
                // Tracks the share against the view's comment id after launching the chooser.
                AppContext.current.eventStorage.trackShare(AnalyticsTracker.ContentType.Comment, view.comment.id)
            }
        }
    }
}
