/*
 * Routes a reading session to a background task on the common pool: an upload when the network is
 * connected, otherwise ReadingMapStatsWriter.
 */
package app.tracking

import analytics4.ReadingSession
import app.core.NetworkUtils
import app.core.ThreadPool
import com.evsanor.pressreader.android.core.net.HttpConnectionFactory

class StatisticsSender(private val articlesApi: HttpConnectionFactory) {

    fun send(entity: ReadingSession){
        // Sessions that report they cannot be sent are dropped before any task is queued.
        if(!entity.canSend())
            return
        if(NetworkUtils.isNetworkConnected())
            ThreadPool.COMMON.submit(StatisticsUploadTask(this, entity))
        else
            ThreadPool.COMMON.submit(ReadingMapStatsWriter(this, entity))
    }
}
