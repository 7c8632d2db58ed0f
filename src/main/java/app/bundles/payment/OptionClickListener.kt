/*
 * Routes a click by integer type: 0 starts the fragment's sign-in, and any other value emits a
 * CollectionEvent with code 0 for the collection on ValueRelay.DEFAULT.
 */
package app.bundles.payment

import android.view.View
import app.bookmarks.CollectionEvent
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import reactive.ValueRelay

class OptionClickListener(
	private val type: Int, // 0 - BundlePaymentOptionsFragment, otherwise - Collection
	val target: Any
) : View.OnClickListener {

	override fun onClick(view: View) {
		when (type) {
			0 -> {
				(target as BundlePaymentOptionsFragment).signIn()
			}
			else -> {
				val collection = target as Collection
				ValueRelay.DEFAULT.emit(CollectionEvent(0, collection))
			}
		}
	}
}
