package app.collections2

import android.widget.Toast
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.functions.Consumer

// kind 0 forwards to a function, any other kind shows the error message as a toast
internal class ErrorToastConsumer(private val kind: Int, private val payload: Any) : Consumer<Any> {
    override fun accept(obj: Any) {
        when (kind) {
            // The payload must be a one-argument function here; any other payload type fails the
            // unchecked cast only when invoked.
            0 -> (payload as (Any?) -> Unit).invoke(obj)
            else -> {
                val view = payload as BaseCommentsThreadView
                // Any other kind expects a Throwable; a null message still shows a toast.
                val it = obj as Throwable
                val message = it.message
                Toast.makeText(view.context, message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
