package app.payment

/**
 * No-arg handler that closes the payment screen as cancelled (the network error's cancel button).
 */
internal class ReloadAction(private val fragment: PaymentOptionsFragment) : () -> Unit {
    override fun invoke() {
        // 0 is Activity.RESULT_CANCELED; no result data.
        fragment.dismissWithResult(0, null)
    }
}
