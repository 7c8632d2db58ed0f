/*
 * Consumer that branches on kind. Kind 0 passes the value to target as a function. Any other kind
 * treats target as an ArticleDetailsView and the value as a Throwable to report.
 */
package app.publications.hub

import android.widget.Toast
import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

class SwitchConsumer(private val kind:Int, private val target:Any) : io.reactivex.functions.Consumer<Any?> {
	@Suppress("UNCHECKED_CAST")
	override fun accept(t:Any?) {
		when (this.kind) {
			0 -> {
				(this.target as (Any?) -> Unit).invoke(t)
			}
			else -> {
				val view = this.target as ArticleDetailsView
				val error = t as Throwable
				// Loading is cleared and the view refreshed for every error; only
				// IssueBuyingRequiredException skips the toast.
				view.isLoading = false
				view.refresh()
				if (error !is IssueBuyingRequiredException) {
					Toast.makeText(view.context, error.message, 1).show()
				}
			}
		}
	}

}
