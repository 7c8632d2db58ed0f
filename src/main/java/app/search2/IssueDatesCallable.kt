/*
 * Fetches issue dates for a set of cids from one service through a synchronous
 * get-multiple-issue-dates request, for use as a Callable off the main thread. Request parameters
 * are built as an XML fragment. SAX listeners on the response's date elements collect entries into
 * a list, which is returned newest first.
 */
package app.search2

import android.text.TextUtils
import app.core.MutableRef
import com.evsanor.pressreader.android.core.Service
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import library.IssueDateListener
import app.api.HttpRequestHelper
import app.api.IssueDateListCollector
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo

class IssueDatesCallable(
        private val cids: List<String>, private val endDate: Date?,
        private val limitPageSize: Boolean, private val owner: LatestIssuesRepository,
        private val skip: Int,
        private val key: Pair<Service, String>) : Callable<List<IssueDateInfo>> {

    override fun call(): List<IssueDateInfo> {
        val end = endDate
        // A page size of 0 turns off paging; then neither an end date nor a page size is sent,
        // only cids and skip.
        val pageSize = if (!limitPageSize) 0 else owner.pageSize
        val service = key.first
        // Example: cids a and b produce <CIDs>a,b</CIDs>.
        var extraParams = "<CIDs>" + TextUtils.join(",", cids) + "</CIDs>"

        if (pageSize > 0) {
            // The end date is sent only while paging, formatted as yyyy-MM-dd in Locale.US so the
            // digits do not depend on the device locale.
            if (end != null) {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                extraParams += "<end-date>" + dateFormat.format(end) + "</end-date>"
            }

            extraParams += "<page-size>$pageSize</page-size>"
        }
        // skip goes out with every request, paged or not.
        extraParams += "<skip>$skip</skip>"

        val list = ArrayList<IssueDateInfo>()
        // One holder shared by both listeners registered below.
        val ref = MutableRef<Any>()
        HttpRequestHelper("get-multiple-issue-dates", false).apply {
            this.extraParams = extraParams
            responseSaxElement.getChild("date").apply {
                setStartElementListener(IssueDateListCollector(ref, list))
                setEndTextElementListener(IssueDateListener(ref, 1))
            }
        }.request(service, null)
        // Newest first; Collections.sort is stable, so equal dates keep their parsed order.
        Collections.sort(list, compareByDescending<IssueDateInfo> { it.date })
        return list
    }
}
