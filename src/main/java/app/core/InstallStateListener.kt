/*
 * Handles fresh update info for AppUpdateController. It resumes an immediate flow still in
 * progress (availability 3), or, when installMode is 0 (no flow or a flexible one), shows the
 * restart snackbar for a downloaded update (status 11).
 */
package app.core

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType

class InstallStateListener(val updateController: AppUpdateController) : (AppUpdateInfo) -> Unit {
    override fun invoke(appUpdateInfo: AppUpdateInfo) {
        val installMode = updateController.installMode
        if (installMode != 0) {
            if (installMode == 1 && appUpdateInfo.updateAvailability() == 3) {
                updateController.startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
            }
        } else if (appUpdateInfo.installStatus() == 11) {
            updateController.showRestartSnackbar()
        }
    }
}
