/*
 * Serves two roles depending on owner. As a predicate, owner is a one-argument function whose
 * Boolean result decides the test; the presenter passes ServiceVersionSelector. As a link
 * listener, owner is a PaymentOptionsFragment, and the handler opens the home page fragment so the
 * user can return to payment.
 */
package accounts

import android.os.Bundle
import app.core.NoOpFragmentLambdaB
import app.di.AppComponent3
import app.payment.PaymentOptionsFragment
import io.reactivex.functions.Predicate
import dimens.DeviceUtils
import feedtheme.LinkClickSupport

class PaymentAuthorizationHandler(
    private val owner: Any
) : Predicate<Any?>, LinkClickSupport.ExternalLinkListener {

    override fun showExternalLinkDialog(link: String) {
        val self = owner as PaymentOptionsFragment
        val args = Bundle().apply {
            putBoolean("return_to_payment", true)
        }

        // Without a dialog router nothing opens.
        val router = self.dialogRouter ?: return

        val appComponent = AppComponent3.current()

        val profileViewModel = appComponent.libraryCache

        // Request code 2002 together with return_to_payment lets the target fragment match the
        // result.
        args.putInt("requestForResult", 2002)
        val dialog = profileViewModel.fragmentFactory.newHomePageFragment(args)

        dialog.setTargetFragment(self)

        if (DeviceUtils.isTablet()) {
            val manager = router.childFragmentManager
            // On tablets the fragment shows as a dialog in the child manager and is skipped if
            // that manager is null. Phones push it through the router instead.
            dialog.show(manager ?: return, "AuthorizationFragment")
        } else {
            router.addFragment(dialog, null, NoOpFragmentLambdaB)
        }
    }

    override fun test(value: Any): Boolean {
        val selector = owner as Function1<Any?, Any?>
        return selector.invoke(value) as Boolean
    }
}
