package app.payment

import android.app.Activity

/**
 * No-arg handler that closes the payment screen as cancelled (the network error's cancel button).
 */
internal class ReloadAction(private val fragment: PaymentOptionsFragment) : () -> Unit {
    override fun invoke() {
        // No result data.
        fragment.dismissWithResult(Activity.RESULT_CANCELED, null)
    }
}
