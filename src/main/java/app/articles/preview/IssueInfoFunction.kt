/*
 * Maps a JSON value holding an "issue" string to a single request for that issue's info from the
 * IssueInfo/GetIssueInfo/ endpoint.
 */
package app.articles.preview

import com.google.gson.JsonElement
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest

class IssueInfoFunction(private val service: Service) : Function<Any, SingleSource<JsonElement>> {
    override fun apply(json: Any): SingleSource<JsonElement> {
        // Input that is not a JSON object with an "issue" string throws here.
        val jsonElement = json as JsonElement
        val issue = jsonElement.asJsonObject["issue"].asString

        val api: ApiRequest = ApiRequest(service, "IssueInfo/GetIssueInfo/").apply {
            addQueryParameter("issue", issue)
        }

        return api.get()
    }
}
