package app.devicemanagement;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This reads a static field of DeviceManagementFragment before dismissing.
        int ignored = DeviceManagementFragment.isGreen;
        dialog.dismiss();
    }
}
