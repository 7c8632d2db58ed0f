/*
 * Click listener that acts through the current app component's navigation controller and casts the
 * owner to the screen type its kind expects.
 */
package app.home2

import app.context.RouterLookup

import android.view.View
import androidx.fragment.app.Fragment
import app.context.NavigationRouter
import app.di.AppComponent3
import app.payment.PaymentOptionsFragment

class ClickDispatch(private val owner: Fragment, private val kind: Int) : View.OnClickListener {
    // kind 0 opens search from the home screen, any other kind leaves the payment options screen
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The cast throws if kind 0 is given any fragment other than
                // MultipleRssHomeFragment.
                val home = owner as MultipleRssHomeFragment
                AppComponent3.getCurrent().getNavigationController().openSearchPage(home.routerFragment)
            }
            else -> {
                // The cast throws for any other kind unless the owner is a PaymentOptionsFragment.
                val paymentOptionsFragment = owner as PaymentOptionsFragment
                AppComponent3.getCurrent().getNavigationController().searchMapByQuery(RouterLookup.getPrimaryRouterFragment(paymentOptionsFragment.activity), null)
                // The screen is finished only after the search call, which reads its activity to
                // find the primary router.
                paymentOptionsFragment.finish()
            }
        }
    }
}
