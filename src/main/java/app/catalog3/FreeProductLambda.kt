/*
 * Picks an access result from a product list: the first zero-priced product wins; otherwise the
 * result is Empty for no products and Unavailable for any other list.
 */
package app.catalog3

import app.books2.AccessResult
import app.books2.BookPurchaseProduct
import io.reactivex.Single

object FreeProductLambda : Function1<List<BookPurchaseProduct>, Single<AccessResult>> {
    override fun invoke(products: List<BookPurchaseProduct>): Single<AccessResult> {
        return Single.just(
            products.find {
                // Only a price of exactly 0.0 matches.
                it.price == .0f } ?.let {
                AccessResult.PurchaseResult(it)
            } ?: if (products.isEmpty()) AccessResult.Empty else AccessResult.Unavailable
        )
    }
}
