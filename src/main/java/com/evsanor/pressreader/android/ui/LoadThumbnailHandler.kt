/*
 * Takes purchase info for the shown issue and either asks the user to buy it or goes straight to
 * the payment flow.
 */
package com.evsanor.pressreader.android.ui

import text.isNotBlankOrNull
import purchase.PurchaseInfo

class LoadThumbnailHandler(
    private val presenter: IssuePresenter,
    private val action: NewspaperScreenAction
) : (PurchaseInfo) -> Unit {
    override fun invoke(data: PurchaseInfo) {
        presenter.setEffect(ScreenEffect.OnLoadingStart)
        val price = data.price
        val isPaid = data.purchasedItems.isNotEmpty()

        // Only an unpurchased issue with a non-blank price prompts a purchase, and issueDate must
        // then be set; otherwise the action must be an OpenPaymentAction or the cast throws.
        if (!isPaid && price.isNotBlankOrNull()) {
            presenter.setEffect(
                ScreenEffect.AskForPurchase(
                    presenter.state2.mOrderState.issueDate!!.date,
                    price ?: ""
                )
            )
        } else {
            presenter.trackAndShowPurchase((action as NewspaperScreenAction.OpenPaymentAction).tag)
        }
    }
}
