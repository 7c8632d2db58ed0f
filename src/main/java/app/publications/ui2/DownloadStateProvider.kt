/*
 * Wraps attachProcessState in a lambda that forwards cid and date and returns its flow.
 */
package app.publications.ui2

import download.DownloadState
import kotlinx.coroutines.flow.Flow
import java.util.Date

fun DownloadStateProvider(
    attachProcessState: (String, Date) -> Flow<DownloadState?>,
) = { cid: String, date: Date -> attachProcessState(cid, date) }
