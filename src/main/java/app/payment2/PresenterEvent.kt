package app.payment2

import app.base.UiAction

/**
 * What the payment screen asks its presenter (PurchasePresenter) to do.
 */
enum class PresenterEvent : UiAction {
    Purchase,
    StartTrial,
    SubscriptionSelected,
    Confirm,
    Authorize
}
