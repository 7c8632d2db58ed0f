/*
 * Forwards both arguments unchanged to the wrapped action and returns its result, as a separate
 * callable object.
 */
package app.publications.ui2

import java.util.Date
import ky.n0_2
import download.DownloadState

class DateRequestLambda(private val action: (String, Date?) -> n0_2<DownloadState>) :
    (String, Date?) -> n0_2<DownloadState> {
    override fun invoke(cid: String, date: Date?): n0_2<DownloadState> = action(cid, date)
}
