/*
 * Fetches the issue dates of one publication through a "get-issue-dates" request and returns them
 * newest first. It builds a tagged parameter string and hooks SAX listeners on each date element,
 * which fill the list through a shared MutableRef. It then sends the request, sorts the collected
 * entries and trims those past the end date.
 */
package app.search2

import app.core.MutableRef
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import app.api.HttpRequestHelper
import app.api.IssueDateListCollector
import library.IssueDateFlagListener
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable

class IssueDatesTask(
    val cids: List<String>,
    val key: Pair<Service, String>,
    val pressSearch: Boolean,
    val owner: LatestIssuesRepository,
    val endDateRef: Date?
) : Callable<ArrayList<IssueDateInfo>> {

    override fun call() : ArrayList<IssueDateInfo> {
        // Only the first cid is requested; an empty list throws NoSuchElementException here.
        val cid = cids.first()
        val service = key.first
        // A limit is sent only for press searches with a positive page size; a limit of 0 leaves
        // the tag out.
        val limit = if (!pressSearch) 0 else owner.pageSize
        var endDate: Date? = endDateRef
        val param = StringBuilder().apply {
            append("<CID>")
            append(cid)
            append("</CID>")

            if (endDate != null) {
                append("<end-date>")
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                append(sdf.format(endDate!!))
                append("</end-date>")
            }
            append("<format>simple</format>")

            if (limit > 0) {
                append("<limit>")
                append(limit)
                append("</limit>")
            }
        }.toString()
        var dateInfoList = ArrayList<IssueDateInfo>()
        // Shared by both listeners registered below, so state that one of them sets is visible to
        // the other.
        val orientationWrapper = MutableRef<Any?>()
        val request = HttpRequestHelper("get-issue-dates", false)
        request.extraParams = param
        val element = request.responseSaxElement.getChild("date")
        element!!.setStartElementListener(
            IssueDateListCollector(
                orientationWrapper,
                dateInfoList
            )
        )
        element.setEndTextElementListener(IssueDateFlagListener(orientationWrapper, 1))


        request.request(service, null)
        Collections.sort(dateInfoList, compareByDescending<IssueDateInfo> { it.date })
        if (endDate != null) {
            val list = ArrayList<IssueDateInfo>()
            for (entry in dateInfoList) {
               // The server receives only the day, but this check compares full timestamps. An
               // entry at the same instant as endDate is kept, while one later on that same day is
               // dropped.
               if (!entry.date.after(endDate)) {
                    list.add(entry)
                }
            }
            dateInfoList = list

        }
        return dateInfoList
    }
}
