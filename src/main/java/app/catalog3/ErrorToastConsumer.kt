/*
 * Consumer whose behaviour depends on an integer kind: kinds 0 and 1 hand the value to a stored
 * function, and any other kind treats the value as a load failure of a comments thread view,
 * telling the view and showing the failure as a long toast.
 */
package app.catalog3

import android.content.res.Resources
import android.widget.Toast
import app.di.AppComponent3
import app.torvilin.ErrorMapper as ErrorMessageMapper
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.functions.Consumer

class ErrorToastConsumer(
    private val kind: Int,
    private val target: Any
) : Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val callback = target as (Any?) -> Unit
                callback(o)
            }
            1 -> {
                val callback = target as (Any?) -> Unit
                callback(o)
            }
            else -> {
                // For other kinds, the target must be the comments view and the value a Throwable,
                // or these casts throw.
                val owner = target as BaseCommentsThreadView
                val e = o as Throwable
                owner.onLoadError()
                val resources: Resources = AppComponent3.current().appContext.resources
                val mapper = ErrorMessageMapper.Companion
                // The error message is mapped to a string resource id, which is resolved through
                // the application's resources.
                val resId = mapper.toMessageRes(e.message)
                val msg = resources.getString(resId)
                val context = AppComponent3.current().appContext.applicationContext
                val duration = Toast.LENGTH_LONG
                Toast.makeText(context, msg, duration).show()
            }
        }
    }
}
