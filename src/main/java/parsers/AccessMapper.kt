package parsers

import access.IssueAccessStatus
import billing.PurchaseConfig
import com.evsanor.pressreader.android.iap.IapProduct
import java.text.ParsePosition
import xml.XmlNode

/**
 * The issue access status mapper (an XML node to its access.IssueAccessStatus) the issues
 * repository is built with (AppComponent makes one per repository); the repository reads the
 * access status from the get-issues response itself.
 */
class AccessMapper {

    /**
     * The reply's expiration-date (a DQ date; null when absent or unreadable: the issue is not
     * readable) and its products, read as the get-issues reply's products are.
     */
    fun map(xmlNode: XmlNode): IssueAccessStatus {
        val text = xmlNode.child("expiration-date").text
        val result = text?.let { PurchaseConfig.DateFormats.createDateFormat().parse(it.trim(), ParsePosition(0)) }
        val products = xmlNode.child("products").children.map {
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
        return IssueAccessStatus(result, products.toMutableList())
    }
}
