/*
 * Defines the closed set of actions the device management screen sends to its view model through
 * dispatchAction.
 */
package app.devicemanagement

import android.os.Bundle
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice

sealed interface DeviceAction {
    /**
     * devices is null when the fragment arguments hold no device list.
     */
    class DevicesLoaded(val devices: List<AccountDevice>?) : DeviceAction
    /**
     * Carries the fragment arguments and the two numbers of the device confirmed in the dialog.
     */
    class DeauthorizeDevice(
        val arguments: Bundle?,
        val activationNumber: String,
        val clientNumber: String
    ) : DeviceAction
}
