/*
 * Click handler for the confirmation dialog's not-now button. It dismisses the dialog. If the view
 * model has no banner to show and its info is complete, it then opens or downloads the view
 * model's newspaper.
 */
package app.purchase

import android.view.View
import app.gallery.SleepAwareActivity
import app.mylibrary.OpenNewspaperHelper

class NotNowClickListener(
    val fragment: PremiumConfirmationFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        with(fragment) {
            // The activity is read before dismiss(). A null activity is passed on as it is.
            val activity = fragment.activity as SleepAwareActivity?
            dismiss()
            if (!viewModelLazy.showBanner && viewModelLazy.isInfoComplete()) {
                val newspaper = viewModelLazy.newspaper
                if (newspaper != null) {
                    OpenNewspaperHelper.openOrDownload(
                        activity,
                        newspaper,
                        arguments?.getBoolean("INCLUDE_SUPPLEMENTS") ?: false,
                        false
                    )
                }
            }
        }
    }
}
