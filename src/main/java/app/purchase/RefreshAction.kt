/*
 * A stored action that reloads payment content with the forceRefresh flag fixed at construction.
 */
package app.purchase

class RefreshAction(
    val viewModel: PaymentViewModel,
    val forceRefresh: Boolean
) : () -> Unit {
    override fun invoke() {
        viewModel.loadPaymentContent(forceRefresh)
    }
}
