/*
 * Turns purchase history records that name at least one product into a single concatenated XML
 * string and submits it with the current service to the in-app data source; a null service throws.
 */
package app.purchase

import app.activation.DqResponse
import billing.PurchaseXmlMapper
import com.android.billingclient.api.PurchaseHistoryRecord
import io.reactivex.Single

internal class PurchaseHistoryMapper(private val viewModel: PaymentViewModel) : (List<PurchaseHistoryRecord>) -> Single<DqResponse> {

    override fun invoke(records: List<PurchaseHistoryRecord>): Single<DqResponse> {
        val service = viewModel.issuesResponse.service
        val xml = records.filter {
            it.products.isNotEmpty()
        }.joinToString("", transform = PurchaseXmlMapper())
        return viewModel.inAppDataSource.processPurchases(service!!, xml)
    }
}
