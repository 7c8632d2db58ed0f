/*
 * Turns the picked list position into a day count and stores it under "auto_cleanup" only when it
 * differs from the saved value. It then queues a library list refresh on the common thread pool.
 */
package app.library

import android.content.DialogInterface
import cleanup.options.CleanupOptions
import app.core.ThreadPool
import app.di.AppComponent3 as AppComponent
import library.RefreshListTask

class CleanUpPeriodClickListener(private val periods: CleanupOptions) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        // Position 0 maps to -1 and position i otherwise maps to backIssueDays[i - 1], which is
        // the same offset used when the dialog was built.
        val days = if (i == 0) -1 else periods.backIssueDays[i - 1]
        val settings = AppComponent.current().userSettings
        val current = settings.autoCleanupDays


        if (days != current) {
            settings.prefs.edit()
                .putInt("auto_cleanup", days)
                .apply()
        }

        val pressManager = AppComponent.current().pressManager
        // The refresh is submitted even when the value did not change.
        ThreadPool.COMMON.submit(RefreshListTask(pressManager))


    }

}
