/*
 * As a Callable, records the opening of a newspaper issue. It reports the click to the view's
 * analytics. It subscribes to the issue's profile trackers, sending updates to a panel-update
 * consumer and errors to the logger. It then raises a persisted open counter in the state
 * preferences. When that counter first reaches ten, it calls onOffline once; a stored flag keeps
 * it from repeating.
 */
package app.gallery

import app.di.AppComponent3 as AppComponent
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.analytics.customprofiles.ErrorCallbackConsumer
import com.evsanor.pressreader.android.core.analytics.customprofiles.IssueDownloadTrack as IssueTarget
import com.evsanor.pressreader.android.core.analytics.customprofiles.DownloadErrorHandler as LoggerTarget
import com.evsanor.pressreader.android.core.analytics.customprofiles.PanelUpdateConsumer
import logging.Logger2
import io.reactivex.internal.functions.Functions
import java.util.concurrent.Callable

class IssueOpenTracker(val view: NewspaperView) : Callable<Unit> {

    override fun call() {
        val tracker = view.analytics
        // view.issue must be set before call runs, or the !! throws.
        tracker.onNewspaperClicked(view, view.issue!!)
        view.issue!!.getIssueInfo().also { issue ->
            view.articleTracker.getIssueProfileTrackers(issue).subscribe(
                PanelUpdateConsumer(0, IssueTarget(issue)),
                ErrorCallbackConsumer(0, LoggerTarget(Logger2.instance)),
                Functions.EMPTY_ACTION
            )
        }

        val userSettings = AppComponent.current().userSettings
        // A missing key reads as 0, so the first open stores 1 and the tenth stores 10.
        val opensCount = userSettings.statePrefs.getInt("issue_opens_count", 0) + 1
        userSettings.statePrefs.edit().putInt("issue_opens_count", opensCount).apply()

        // the tenth open is reported only once
        if (opensCount >= 10) {
            // The flag is never cleared here, so opens eleven and later find it true and skip the
            // report.
            val issue10Opens = userSettings.statePrefs.getBoolean("issue_10_opens", false)
            if (!issue10Opens) {
                tracker.onOffline()
                userSettings.statePrefs.edit().putBoolean("issue_10_opens", true).apply()
            }
        }
    }
}
