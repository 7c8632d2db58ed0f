package app.payment

/**
 * No-arg handler that reloads the fragment's content.
 */
internal class ReloadAction(private val fragment: PaymentOptionsFragment) : () -> Unit {
    override fun invoke() {
        // Reloads the fragment with 0 and null as the arguments.
        fragment.reload(0, null)
    }
}
