/*
 * Offers Play in-app updates when the controller is built, and reports install progress back to
 * the user. The constructor fetches update info. If the device is online, an update is available
 * and the user was last asked over four days ago, it stores the ask time and starts an immediate
 * or flexible flow chosen by priority and staleness. As the registered install listener, it shows
 * a restart snackbar once a download finishes and an error snackbar on failure. installMode
 * records the last flow type started, for InstallStateListener, and the restart action goes
 * through ClickDispatcher kind 0, which completes the update.
 */
package app.core

import timber.log.Timber

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.evsanor.nationalpost.android.R
import app.di.AppComponent3
import app.settings3.SettingsStore as UserSettings

class AppUpdateController(
    val activity: Activity
) : InstallStateUpdatedListener {
    val prefs: UserSettings = AppComponent3.getInstance().getUserSettings()
    val updateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity)
    /**
     * Request code handed to the Play update flow, so the activity can match the flow's result.
     */
    val requestCode: Int = 500
    /**
     * Four days in milliseconds: 4 × 86,400,000 = 345,600,000, which fits in an Int.
     */
    val askIntervalMillis = (4 * 24 * 60 * 60 * 1000).toInt()
    val minStalenessDays = 20
    /**
     * Stays 0 until startUpdate runs. AppUpdateType.FLEXIBLE is also 0, so only an immediate flow
     * leaves a non-zero value.
     */
    var installMode = 0

    init {
        updateManager
            .appUpdateInfo
            .addOnSuccessListener { appUpdateInfo ->
                if (NetworkUtils.isConnected()) {
                    val lastAsk = prefs.preferences.getLong("update_version_last_time_ask", 0L)
                    // A stored 0 means the user was never asked; otherwise the gap must exceed
                    // four days, so an ask 5 days ago passes and one 3 days ago does not.
                    // Availability 2 is Play's UPDATE_AVAILABLE.
                    if ((lastAsk == 0L ||
                                    (System.currentTimeMillis() - prefs.preferences.getLong("update_version_last_time_ask", 0L)) > askIntervalMillis)
                            && appUpdateInfo.updateAvailability() == 2
                    ) {
                        // Saved before the flow starts, so the four-day wait applies even if the
                        // user declines.
                        prefs.preferences.edit().putLong("update_version_last_time_ask", System.currentTimeMillis()).apply()
                        // Priority 4 or 5 prefers an immediate flow and falls back to a flexible
                        // one.
                        if (appUpdateInfo.updatePriority() > 3) {
                            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                                startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                            } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                                startUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE)
                            }
                        } else if (appUpdateInfo.clientVersionStalenessDays() != null &&
                                appUpdateInfo.clientVersionStalenessDays()!! >= minStalenessDays &&
                                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                        ) {
                            startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                        } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                            startUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE)
                        }
                    }
                }
            }
        updateManager.registerListener(this)
    }

    override fun onStateUpdate(state: InstallState) {
        when (state.installStatus()) {
            // Install status 11 is DOWNLOADED: a flexible update now waits for the user to
            // restart.
            11 -> {
                showRestartSnackbar()
            }
            // Status 5 is FAILED. The snackbar stays until it is dismissed, and the error code is
            // logged.
            5 -> {
                val cl = activity.findViewById<View>(com.facebook.core.R.id.title)
                val mySnackbar = Snackbar.make(cl,
                        cl.resources.getText(R.string.update_failed), Snackbar.LENGTH_INDEFINITE)
                ((mySnackbar.view as android.view.ViewGroup).getChildAt(0) as SnackbarContentLayout).messageView
                        .setTextColor(Color.WHITE)
                mySnackbar.show()

                Timber.e("Update installation failed with result code: ${state.installErrorCode()}")
            }
        }
    }

    fun startUpdate(appUpdateInfo: AppUpdateInfo, appUpdateType: Int) {
        updateManager.startUpdateFlowForResult(
                appUpdateInfo, appUpdateType, activity, requestCode
        )
        // Recorded after launching, so InstallStateListener can later resume an interrupted
        // immediate flow.
        installMode = appUpdateType
    }

    fun showRestartSnackbar() {
        val cl = activity.findViewById<View>(com.facebook.core.R.id.title)
        val mySnackbar = Snackbar.make(cl,
                cl.resources.getText(R.string.update_downloaded), Snackbar.LENGTH_INDEFINITE)
        // The restart action completes the update through updateManager, via ClickDispatcher kind
        // 0.
        mySnackbar.setAction(mySnackbar.context.getText(R.string.restart), ClickDispatcher(0, this))
        ((mySnackbar.view as android.view.ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView
                .setTextColor(Color.WHITE)

        mySnackbar.show()
    }
}
