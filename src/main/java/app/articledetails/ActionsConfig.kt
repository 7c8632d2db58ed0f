package app.articledetails

import app.base.PaymentStateItem

/**
 * The article details screen's one state: the article is held by the view model itself.
 */
object ActionsConfig : PaymentStateItem
