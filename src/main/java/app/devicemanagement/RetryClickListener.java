/*
 * Click listener that calls loadDevices() on its DeviceManagementFragment each time the view is
 * clicked.
 */
package app.devicemanagement;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final DeviceManagementFragment fragment;

    @Override
    public final void onClick(View it) {
        fragment.loadDevices();
    }

    public RetryClickListener(DeviceManagementFragment fragment) {
        this.fragment = fragment;
    }
}
