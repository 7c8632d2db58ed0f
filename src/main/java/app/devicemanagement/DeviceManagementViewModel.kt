/*
 * Holds the authorization client, the cached device list and two channels read as flows.
 * dispatchAction runs LoadDeviceList or DeactivateDevice on the IO dispatcher, and these update
 * the cache and publish their results through the channels. The state channel starts with Done,
 * which the collector shows as loading.
 */
package app.devicemanagement

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutines.stream
import app.device.UiAccountDevice
import app.handlers.AuthorizationManager2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class DeviceManagementViewModel(context: Context) : ViewModel() {
    val client = AuthorizationManager2(context, false)

    var devices: List<UiAccountDevice> = emptyList()

    /**
     * Rendezvous channel read through receiveAsFlow, so each list reaches only one collector.
     */
    val devicesChannel = Channel<List<UiAccountDevice>>()
    val devicesFlow = devicesChannel.receiveAsFlow()

    /**
     * Conflated, so only the newest unread state is kept and older unread ones are dropped.
     */
    val stateChannel = Channel<LoadState>(Channel.CONFLATED)
    val stateFlow = stateChannel.receiveAsFlow()

    init {
        stateChannel.stream(viewModelScope, LoadState.Done.instance)
    }

    /**
     * Runs the action's request off the main thread; its results come back through the channels.
     */
    fun dispatchAction(action: DeviceAction) {
        viewModelScope.launch(Dispatchers.IO) {
            when (action) {
                is DeviceAction.DevicesLoaded -> LoadDeviceList(this@DeviceManagementViewModel, action.devices)()
                is DeviceAction.DeauthorizeDevice -> DeactivateDevice(
                    this@DeviceManagementViewModel,
                    action.activationNumber,
                    action.clientNumber,
                    action.arguments
                )()
            }
        }
    }
}
