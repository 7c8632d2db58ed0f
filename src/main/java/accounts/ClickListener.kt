/*
 * Handles a view click with an integer kind that selects the behaviour and the type the target is
 * cast to.
 */
package accounts

import android.view.View
import app.articles.preview.GiftViewHolder
import app.gallery.SleepAwareActivity
import app.mylibrary.OpenNewspaperHelper
import app.purchase.PremiumConfirmationFragment

/**
 * Kind 0 needs an AccountsFragment, kind 1 a PremiumConfirmationFragment, and any other value a
 * GiftViewHolder; any other target throws ClassCastException on click.
 */
class ClickListener(private val kind : Int, private val target: Any?): View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // Back handling goes through the router fragment and is skipped when it is null.
            0 -> {
                (target as AccountsFragment).routerFragment?.handleBack()
            }
            1 -> {
                (target as PremiumConfirmationFragment).run {
                    // The host activity is read before dismiss() and passed on to the
                    // open-or-download helper.
                    val hostActivity = activity as SleepAwareActivity?
                    dismiss()
                    // The newspaper opens only when the info is complete and a newspaper is set;
                    // the supplements flag is false when the arguments or the key are absent.
                    if (viewModelLazy.isInfoComplete()) {
                        viewModelLazy.newspaper?.let { newspaper ->
                            OpenNewspaperHelper.openOrDownload(
                                hostActivity,
                                newspaper,
                                arguments?.getBoolean("INCLUDE_SUPPLEMENTS")
                                    ?: false, true
                            )
                        }
                    }
                }
            }
            else ->
                (target as GiftViewHolder).fetchDirectLink()
        }
    }

}
