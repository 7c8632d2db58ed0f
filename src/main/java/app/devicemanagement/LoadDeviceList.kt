/*
 * Builds the UI device list from the given AccountDevice list, or from a get-activations response
 * whose activation elements are parsed into a list. Each device is flagged as current when its
 * activation number matches the current service's. The cache is then replaced, and the reversed
 * list and an idle state are published.
 */
package app.devicemanagement

import androidx.lifecycle.viewModelScope
import app.api.HttpRequestHelper
import app.coroutines.stream
import app.device.UiAccountDevice
import app.gallery.ServiceCursorHelper
import app.handlers.DeviceListParser
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice
import java.util.ArrayList
import java.util.Date

class LoadDeviceList(
    private val viewModel: DeviceManagementViewModel,
    private val devices: List<AccountDevice>?,
) {
    suspend operator fun invoke() {
        // Without a given list, the activations are requested from the server
        val devices = devices ?: run {
            val service = viewModel.client.serviceManager.currentService
            val request = HttpRequestHelper("get-activations", false)
            val list = ArrayList<AccountDevice>()
            // The listener must be set before request runs so that the parser fills list as
            // activation elements arrive.
            request.saxRoot.getChild("activation").setStartElementListener(DeviceListParser(list))
            request.request(service, null)
            list
        }
        viewModel.devices = devices
            .map {
                // lastActiveAt is treated as seconds and multiplied by 1000 into the milliseconds
                // Date takes, e.g. 90 becomes 90000.
                UiAccountDevice(
                    it.activationNumber,
                    it.clientNumber,
                    it.clientName,
                    Date(it.lastActiveAt * 1_000),
                    ServiceCursorHelper.currentService()?.activationNumber == it.activationNumber,
                )
            }

        viewModel.devicesChannel.stream(viewModel.viewModelScope, viewModel.devices.asReversed())
        viewModel.stateChannel.stream(viewModel.viewModelScope, LoadState.Idle.instance)
    }
}
