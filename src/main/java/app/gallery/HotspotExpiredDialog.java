/*
 * Listens for hotspot status and shows a non-cancelable account status alert with one OK button.
 * It does so only when the app is in hotspot mode, the expired-alert feature flag is on and the
 * reported library item is inactive.
 */
package app.gallery;

import android.util.Pair;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.NewspaperView;

import app.hotspot.HotspotManager;
import app.settings3.AppConfig;
import model.LibraryItem;

public final class HotspotExpiredDialog implements HotspotManager.StatusListener {
    public final NewspaperView view;

    public HotspotExpiredDialog(NewspaperView parent) {
        this.view = parent;
    }

    @Override
    public final void accept(final Object obj) {
        // The status arrives as a Pair whose first element must be the LibraryItem; the second
        // element is not read.
        Pair pair = (Pair) obj;
        final NewspaperView view = this.view;
        final LibraryItem item = (LibraryItem) pair.first;

        AppConfig mainConfig = view.appConfig;

        if (mainConfig.appMode.hotspot && mainConfig.featureFlags.hotspotExpiredAlert && !item.isActive()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view);
            builder.setTitle(view.getString(R.string.account_status));
            builder.setMessage(view.getString(R.string.hotspot_expired_message));
            // Back presses and outside touches cannot dismiss the alert, so the user leaves it
            // through the OK button, whose listener is a DialogActionListener of kind 0.
            builder.setCancelable(false);
            builder.setPositiveButton(view.getString(R.string.btn_ok), new DialogActionListener(0, view));
            builder.show();
        }
    }
}
