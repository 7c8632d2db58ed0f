/*
 * Turns a successful get-issues reply into a GetIssuesResponse and rethrows the carried exception
 * for any other reply. Children of products become IapProducts filtered against the request date,
 * children of internal-bundle-products become BundleProducts, and the issue node's attributes pass
 * through with the service and cache flag fixed at construction.
 */
package app.issues

import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.iap.IapProduct
import app.util.DateFormats
import java.util.Date
import marker.PendingMarker
import app.activation.DqResponse
import app.activation.ErrorResponse
import app.activation.SuccessResponse
import xml.XmlNode

/**
 * Built per request by IssuesRepository.fetchIssues and used as the Single's map function, so
 * anything thrown in invoke reaches subscribers as an error.
 */
internal class GetIssuesLambda(
    val repository: IssuesRepository,
    val date: Date,
    val service: Service,
    val fromCache: Boolean
) : (DqResponse) -> GetIssuesResponse {

    val placeholderMarker: PendingMarker? = null
    val checkAccess = true

    override fun invoke(dqResponse: DqResponse): GetIssuesResponse {
        val response = dqResponse.response
        val xmlNode: XmlNode

        // A non-success response must be an ErrorResponse, otherwise the cast throws
        // ClassCastException instead of the carried exception.
        if (response is SuccessResponse) {
            xmlNode = response.xml
        } else throw (response as ErrorResponse).exception

        val msKey = placeholderMarker?.value
        val msYear = placeholderMarker?.value

        val productsWithAccess = xmlNode.child("products").children

        // Each flag is true only for the exact text "1", so "0", "true" or an empty value all give
        // false.
        val products = productsWithAccess.map {
            IapProduct(
                it.attribute("product-name"),
                it.attribute("sku"),
                it.attribute("back-issues"),
                it.attribute("internal-bundle-id"),
                it.attribute("is-subscription") == "1",
                it.attribute("non-consumable") == "1",
                it.attribute("is-renewable") == "1"
            )
        }

        val activeProducts = products.filter {
            val validUntil = it.validUntil
            !it.isSubscription || validUntil == null || date.after(validUntil)
        }

        val internalBundleProductsNode = xmlNode.child("internal-bundle-products").children

        val internalBundleProducts = internalBundleProductsNode.map {
            // A missing or non-numeric id makes toInt throw NumberFormatException and fails the
            // whole mapping, not just this bundle.
            BundleProduct(
                it.attribute("id").toInt(),
                it.attribute("product-name"),
                it.attribute("is-subscription") == "1",
                it.attribute("non-consumable") == "1",
                it.attribute("is-renewable") == "1",
                it.attribute("price"),
                BundleProduct.Validity(
                    DateFormats.parseRadixIntOr(10, 1, it.attribute("issue-date-to")),
                    it.attribute("issue-date-to-type")
                )
            )
        }

        val issueInfoNode = xmlNode.child("issue")

        return GetIssuesResponse(
            issueInfoNode.attributes,
            if (activeProducts.isEmpty() || msKey != null || msYear != null) {
                null
            } else activeProducts,
            internalBundleProducts,
            service,
            fromCache,
            checkAccess
        )
    }
}
