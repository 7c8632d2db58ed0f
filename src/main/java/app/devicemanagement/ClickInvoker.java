/*
 * Click listener bound to one device row. On click it passes that device to the adapter's
 * onDeviceClick callback, which it reads at click time rather than at construction.
 */
package app.devicemanagement;

import android.view.View;
import app.device.UiAccountDevice;

public final class ClickInvoker implements View.OnClickListener {

    public final DeviceAdapter adapter;
    public final UiAccountDevice device;

    @Override
    public final void onClick(View it) {
        adapter.getOnDeviceClick().invoke(device);
    }

    public ClickInvoker(DeviceAdapter adapter, UiAccountDevice device) {
        this.adapter = adapter;
        this.device = device;
    }
}
