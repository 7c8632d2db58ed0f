/*
 * Builds and sends the get-issues request for a service and maps its reply. fetchIssues first
 * assembles a request body of sibling XML elements from the CID, issue date, supplement choice and
 * device details, then sends it through ServiceClient with the service's summary, maps the reply
 * with GetIssuesLambda and moves downstream delivery to the io scheduler. The access-status mapper
 * is exposed as a field because the access-status lambdas read it from the repository.
 */
package app.issues

import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import billing.PurchaseConfig as DqDataSource
import app.network.client.ServiceClient
import java.util.Date
import app.account.GetIssuesMapper
import parsers.AccessMapper as XmlToAccessStatusMapper
import prefs.PrefsWriter
import app.activation.ActivationRequest
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class IssuesRepository(
    val dqDataSource: DqDataSource,
    val xmlToGetIssuesMapper: GetIssuesMapper,
    val xmlNodeToIssueAccessStatusMapper: XmlToAccessStatusMapper
) {

    fun fetchIssues(
        cid: String,
        date: Date,
        includeSupplements: Boolean,
        service: Service,
    ): Single<GetIssuesResponse> {

        // Returns sibling elements with no enclosing root; their order follows the appends below.
        fun getDQIssuesRequestParams(
            cid: String,
            includeSupplements: Boolean,
            date: Date,
            pd: Boolean
        ): String {

            val builder = StringBuilder()
            builder.append("<CID>")
            builder.append(cid)
            builder.append("</CID>")

            builder.append("<issueDate>")
            builder.append(DqDataSource.DateFormats.createDateFormat().format(date))
            builder.append("</issueDate>")

            // Exactly one of include-supplements or skip-message-queue is sent on every request.
            if (includeSupplements) {
                builder.append("<include-supplements>1</include-supplements>")
            } else {
                builder.append("<skip-message-queue>1</skip-message-queue>")
            }

            val config = dqDataSource
            if (config.enabled) {
                builder.append("<google-store>1</google-store>")
            }
            // pd comes from service.isPressDisplay, and only then are the advertising and vendor
            // ids added.
            if (pd) {
                val generalInfo = config.generalInfo
                builder.append("<advertising-id>")
                builder.append(generalInfo.loadedAffiliation)
                builder.append("</advertising-id>")
                builder.append("<vendor-id>")
                builder.append(generalInfo.androidId)
                builder.append("</vendor-id>")
                val prefs =
                    config.context.getSharedPreferences("BranchAnalytics", 0)
                val force = prefs.getBoolean("ForceUpdatingIds", false)
                // The flag is one-shot: it is written back as false right after being appended, so
                // only the request built while it is set carries force-update-ids.
                if (force) {
                    builder.append("<force-update-ids>1</force-update-ids>")
                    PrefsWriter.putBoolean(prefs, "ForceUpdatingIds", false)
                }
            }

            return builder.toString()
        }

        val requestParams = getDQIssuesRequestParams(
            cid, includeSupplements, date, service.isPressDisplay
        )

        // GetIssuesLambda is given fromCache = false, because this reply always comes from the
        // network request.
        val data = ServiceClient.sendRequest(dqDataSource.requestHelper,
                ActivationRequest(
                    activation = service.toSummary(),
                    requestType = "get-issues",
                    requestBody = requestParams,
                )
            ).map(
            GetIssuesLambda(
                repository = this,
                date = date,
                fromCache = false,
                service = service
            )
        )

        // observeOn only moves downstream emissions to the io scheduler; it does not change where
        // the request itself runs.
        return data.observeOn(Schedulers.io())
    }
}
