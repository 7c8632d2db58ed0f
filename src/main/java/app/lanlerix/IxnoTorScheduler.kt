package app.lanlerix

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.di.AppContext
import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker
import java.util.concurrent.TimeUnit

/**
 * Enqueues or cancels the unique "sync_work" periodic job depending on the auto_delivery
 * preference.
 */
object IxnoTorScheduler {
    fun schedule(context: Context) {
        val workManager = WorkManager.getInstance(context)
        val preferences = AppContext.current.userSettings.preferences
        // Auto delivery defaults to off, which leads to the cancel branch.
        if (preferences.getBoolean("auto_delivery", false)) {
            workManager.pruneWork()
            workManager.cancelUniqueWork("sync_work")

            // Constraints: only a connected network is required
            // Later assignments override the earlier defaults; the only real requirement is a
            // connected network, with no charging, idle or storage conditions.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Hourly periodic request
            val unit = TimeUnit.HOURS
            val request = PeriodicWorkRequest.Builder(DQSyncWorker::class.java, 1L, unit)
                .setConstraints(constraints)
                .build()
            // REPLACE never equals KEEP, so the policy is always REPLACE and each call restarts
            // the existing job.
            workManager.enqueueUniquePeriodicWork("sync_work", ExistingPeriodicWorkPolicy.REPLACE, request)
        } else {
            // Cancels the job by its unique name when auto delivery is off.
            workManager.cancelUniqueWork("sync_work")
        }
    }
}
