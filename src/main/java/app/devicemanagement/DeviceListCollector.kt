/*
 * While the owner is at least resumed, hands each device list from the flow to the adapter;
 * collection stops when the lifecycle falls below resumed and restarts on resuming.
 */
package app.devicemanagement

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.device.UiAccountDevice
import kotlinx.coroutines.flow.Flow

class DeviceListCollector(
    private val lifecycle: LifecycleOwner,
    private val flow: Flow<List<UiAccountDevice>>,
    private val adapter: DeviceAdapter,
) {
    suspend fun collect() {
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collect { devices ->
                adapter.submitList(devices)
            }
        }
    }
}
