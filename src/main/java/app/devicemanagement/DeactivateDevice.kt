/*
 * Unregisters one device with the server, then drops it from the view model's cached list and
 * publishes the reversed list and an idle state. Any exception publishes an error with canTryAgain
 * false instead.
 */
package app.devicemanagement

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.coroutines.stream

class DeactivateDevice(
    private val viewModel: DeviceManagementViewModel,
    private val deviceId: String,
    private val accountId: String?,
    private val args: Bundle?,
) {
    suspend operator fun invoke() {
        runCatching {
            viewModel.client.unregisterDevice(deviceId, accountId, args?.getString("username"))
            // This runs only if unregistering did not throw, and it removes every entry whose
            // activation number equals deviceId.
            val newDevices = viewModel.devices.filter { it.activationNumber != deviceId }
            viewModel.devices = newDevices

            viewModel.devicesChannel.stream(viewModel.viewModelScope, newDevices.asReversed())
            viewModel.stateChannel.stream(viewModel.viewModelScope, LoadState.Idle.instance)
        }.onFailure {
            viewModel.stateChannel.stream(viewModel.viewModelScope, LoadState.Error(false))
            timber.log.Timber.d(it)
        }
    }
}
