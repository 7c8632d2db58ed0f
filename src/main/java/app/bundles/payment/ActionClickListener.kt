/*
 * Routes a click by integer type: 0 resets the fragment view model's cached results, and any other
 * value runs the settings item's click action if one is set.
 */
package app.bundles.payment

import android.view.View
import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView

class ActionClickListener(
	private val type: Int, // 0 - BundlePaymentOptionsFragment, otherwise - SettingsItemView
	private val target: Any
) : View.OnClickListener {

	override fun onClick(view: View) {
		when (type) {
			0 -> {
				(target as BundlePaymentOptionsFragment).viewModel.resetCachedResults()
			}
			else -> {
				(target as SettingsItemView).onClickAction?.invoke()
			}
		}
	}
}
