package app.catalog3

import app.books2.AccessResult
import app.books2.BookPurchaseProduct
import zt.r_2

object FreeProductLambda : Function1<List<BookPurchaseProduct>, r_2<AccessResult>> {
    override fun invoke(products: List<BookPurchaseProduct>): r_2<AccessResult> {
        // The first product with price zero gives a purchase result; otherwise an empty list gives
        // Empty and a priced list gives Unavailable.
        return r_2.k(
            products.find {
                it.price() == .0f } ?.let {
                AccessResult.PurchaseResult(it)
            } ?: if (products.isEmpty()) AccessResult.Empty else AccessResult.Unavailable
        )
    }
}
