/*
 * Positive-button listener for the mobile-data download prompt. It saves the checkbox state under
 * data_access_wifi, marks the issue as preloaded and runs the pending action.
 */
package app.gallery;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.di.AppComponent3;
import app.settings3.SettingsStore;
import library.MyLibrary;
import library.MyLibraryItem;
import logging.Logger2;
import prefs.PrefsWriter;
import reactive.ValueRelay;

public final class WifiDownloadConfirmListener
implements DialogInterface.OnClickListener {

    public final CheckBox wifiCheckBox;
    public final MyLibraryItem issue;
    public final Runnable onConfirm;

    public WifiDownloadConfirmListener(CheckBox wifiCheckBox, MyLibraryItem issue, Runnable onConfirm) {
        this.wifiCheckBox = wifiCheckBox;
        this.issue = issue;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The comparison is made before the write below, so it shows whether the user changed the
        // setting; only then is a LibraryUpdatedEvent emitted.
        boolean wifiAccessChanged =
                wifiCheckBox.isChecked() != AppComponent3.current().getUserSettings().isDataAccessWifi();

        SettingsStore settings = AppComponent3.current().getUserSettings();
        boolean checked = wifiCheckBox.isChecked();
        PrefsWriter.putBoolean(settings.prefs, "data_access_wifi", checked);
        // Marking the item preloaded makes runWithWifiCheck skip the prompt for this item from
        // then on.
        issue.isPreloaded = true;

        if (wifiAccessChanged) {
            ValueRelay.DEFAULT.emit(new MyLibrary.LibraryUpdatedEvent());
        }

        // A null action is skipped. Errors from the action are logged and reported, not rethrown,
        // so they never escape the click.
        if (onConfirm != null) {
            try {
                onConfirm.run();
            } catch (Throwable e) {
                Logger2.error(e);
                AppComponent3.current().getPushService().onError(e);
            }
        }
    }
}
