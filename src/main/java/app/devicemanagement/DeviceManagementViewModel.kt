package app.devicemanagement

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutines.stream
import app.device.UiAccountDevice
import app.handlers.AuthorizationManager2
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

class DeviceManagementViewModel(context: Context) : ViewModel() {
    val client = AuthorizationManager2(context, authenticationRequired = false)

    var devices: List<UiAccountDevice> = emptyList()

    /**
     * Rendezvous channel: a list send waits until the collector is resumed and receives it.
     */
    val devicesChannel = Channel<List<UiAccountDevice>>()
    val devicesFlow = devicesChannel.receiveAsFlow()

    /**
     * Conflated, so only the latest state is kept while nothing collects.
     */
    val stateChannel = Channel<LoadState>(Channel.CONFLATED)
    val stateFlow = stateChannel.receiveAsFlow()

    init {
        // Done starts the screen in its loading state.
        stateChannel.stream(viewModelScope, LoadState.Done)
    }
}
