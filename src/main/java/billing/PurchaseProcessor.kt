/*
 * Sends in-app purchases to the server as a process-inapp-purchases activation request built from
 * the service's summary. It returns the response as a Single.
 */
package billing

import app.activation.ActivationRequest
import app.activation.DqResponse
import app.network.client.ServiceClient
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single

class PurchaseProcessor(val requestHelper: ServiceClient) {

    internal fun processPurchases(resource: Service, purchases: String): Single<DqResponse> {
        // purchases must already be XML fragments, such as PurchaseXmlMapper output, because they
        // are inserted as-is inside a purchases element.
        val request = ActivationRequest(resource.toSummary(), "process-inapp-purchases", String.format(" <purchases>%s</purchases>", purchases))
        return ServiceClient.sendRequest(requestHelper, request)
    }

}
