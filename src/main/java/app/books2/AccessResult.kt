/*
 * Sealed result of an access check: a status, a purchase offer, unavailable, or empty.
 */
package app.books2

sealed class AccessResult {
    class StatusResult(val bookAccessStatus: BookAccessStatus) : AccessResult()
    class PurchaseResult(val bookPurchaseProduct: BookPurchaseProduct) : AccessResult()
    object Unavailable : AccessResult()
    object Empty : AccessResult()
}
