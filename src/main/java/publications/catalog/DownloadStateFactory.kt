/*
 * Function object that passes its string and optional date unchanged to the wrapped download-state
 * lookup and returns that StateFlow.
 */
package publications.catalog

import download.DownloadState
import java.util.Date
import kotlinx.coroutines.flow.StateFlow

class DownloadStateFactory(
  private val getDownloadState: (String, Date?) -> StateFlow<DownloadState>,
) : (String, Date?) -> StateFlow<DownloadState> {
  override fun invoke(cid: String, date: Date?): StateFlow<DownloadState> {
    return getDownloadState(cid, date)
  }
}
