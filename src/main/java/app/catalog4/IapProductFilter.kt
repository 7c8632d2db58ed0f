/*
 * Prunes the status's IAP products in place to skus in the verified list and returns the same
 * status.
 */
package app.catalog4

import access.IssueAccessStatus

class IapProductFilter(private val status: IssueAccessStatus) : Function1<List<String>,IssueAccessStatus> {
    override fun invoke(verifiedIapProduct: List<String>): IssueAccessStatus {
        // filter copies first, so clear cannot empty the kept items.
        status.iapProducts.filter{ verifiedIapProduct.contains(it.sku) }.apply {
            status.iapProducts.clear()
            status.iapProducts.addAll(this)
        }
        return status
    }
}
