/*
 * Action-dialog listener that flips the smart-zoom preference and redraws the current render view.
 */
package app.gallery;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

import app.logging.Dialog2;
import app.menu.StorageItem;
import app.settings3.SettingsStore;

public final class SmartZoomToggleListener implements StorageItem.ActionDialogListener {
    public final NewspaperView view;
    public final Dialog2 dialog;

    public SmartZoomToggleListener(NewspaperView view, Dialog2 dialog) {
        super();
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onActionSelected(int position) {
        view.dismissActionDialog(dialog);
        SettingsStore settings = view.userSettings;
        // A missing value counts as on, so the first toggle on a fresh install turns smart zoom
        // off.
        boolean isSmartZoomEnabled = !settings.prefs.getBoolean("smart_zoom", true);
        settings.prefs.edit().putBoolean("smart_zoom", isSmartZoomEnabled).apply();
        View currentRenderView = view.getCurrentRenderView();
        if (currentRenderView != null) {
            currentRenderView.invalidate();
        }
    }
}
