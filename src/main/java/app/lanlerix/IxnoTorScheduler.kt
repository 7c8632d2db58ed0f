package app.lanlerix

import android.content.Context
import app.di.AppContext
import com.google.firebase.messaging.p_2
import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker
import g6.q_2
import h6.n_2
import java.util.Collections
import java.util.concurrent.TimeUnit
import x5.f_2
import x5.g_2
import x5.o_2
import x5.s_2
import x5.v_2
import y5.k_2

/**
 * Enqueues or cancels the unique "sync_work" periodic job depending on the auto_delivery
 * preference.
 */
object IxnoTorScheduler {
    fun schedule(context: Context) {
        val workManager = k_2.a(context)
        val preferences = AppContext.current.userSettings.preferences
        // Auto delivery defaults to off, which leads to the cancel branch.
        if (preferences.getBoolean("auto_delivery", false)) {
            val workCleanupRunnable = n_2(workManager)
            (workManager.d as j6.b_2).a(workCleanupRunnable)
            val workResetRunnable = h6.b_2(workManager)
            (workManager.d as j6.b_2).a(workResetRunnable)

            // Constraints: only a connected network is required
            val contentUriTriggers = x5.d_2()
            // Later assignments override the earlier defaults; the only real requirement is a
            // connected network, with no charging, idle or storage conditions.
            val constraints = x5.c_2(0)
            constraints.a = o_2.NOT_REQUIRED
            constraints.f = -1L
            constraints.g = -1L
            x5.d_2()
            constraints.b = false
            constraints.c = false
            constraints.a = o_2.CONNECTED
            constraints.d = false
            constraints.e = false
            constraints.h = contentUriTriggers
            constraints.f = -1L
            constraints.g = -1L

            // Hourly periodic request; interval and flex are clamped to the allowed minimums
            val unit = TimeUnit.HOURS
            val requestBuilder = s_2.a_2(DQSyncWorker::class.java)
            val workSpec: q_2 = requestBuilder.b
            // With one hour, flexMillis is 3600000, above both the 900000 and 300000 minimums, so
            // interval becomes 3600000 and flex stays 3600000.
            var flexMillis = unit.toMillis(1L)
            var intervalMillis = 900000L
            val tag = q_2.s
            if (flexMillis < 900000L) {
                x5.n_2.c().f(tag, "Interval duration lesser than minimum allowed value; Changed to 900000")
                flexMillis = 900000L
            }
            // The interval takes flexMillis only when it meets the 900000 minimum; otherwise it
            // keeps 900000.
            if (flexMillis < 900000L) {
                x5.n_2.c().f(tag, "Interval duration lesser than minimum allowed value; Changed to 900000")
            } else {
                intervalMillis = flexMillis
            }
            if (flexMillis < 300000L) {
                x5.n_2.c().f(tag, "Flex duration lesser than minimum allowed value; Changed to 300000")
                flexMillis = 300000L
            }
            // Flex is capped at the interval so the flex window never exceeds the period.
            if (flexMillis > intervalMillis) {
                x5.n_2.c().f(tag, p_2.a("Flex duration greater than interval duration; Changed to ", intervalMillis))
                flexMillis = intervalMillis
            }
            workSpec.h = intervalMillis
            workSpec.i = flexMillis
            requestBuilder.b.j = constraints

            val request: v_2 = requestBuilder.a()
            val periodicRequest = request as s_2
            // REPLACE never equals KEEP, so the policy is always REPLACE and each call restarts
            // the existing job.
            val policy = if (f_2.REPLACE == f_2.KEEP) g_2.KEEP else g_2.REPLACE
            val continuation = y5.g_2(
                workManager,
                "sync_work",
                policy,
                Collections.singletonList(periodicRequest)
            )
            continuation.e()
        } else {
            // Cancels the job by its unique name when auto delivery is off.
            val cancelRunnable = h6.c_2(workManager, "sync_work", true)
            (workManager.d as j6.b_2).a(cancelRunnable)
        }
    }
}
