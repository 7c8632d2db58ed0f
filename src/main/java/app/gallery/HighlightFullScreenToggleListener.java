/*
 * Action-dialog listener that flips the show-highlight-on-full-screen setting both in memory and
 * in preferences. It then redraws the current render view instead of recreating the activity.
 */
package app.gallery;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

import app.logging.Dialog2;
import app.menu.StorageItem;
import app.settings3.SettingsStore;

public final class HighlightFullScreenToggleListener implements StorageItem.ActionDialogListener {
    public final NewspaperView view;
    public final Dialog2 dialog;
    public HighlightFullScreenToggleListener(NewspaperView view, Dialog2 dialog) {
        super();
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onActionSelected(int position) {
        view.dismissActionDialog(dialog);
        SettingsStore settings = view.userSettings;
        boolean showHighlightOnFullScreen = !settings.getShowHighlightFullScreen();
        settings.setShowHighlightFullScreen(showHighlightOnFullScreen);
        // apply() writes the preference asynchronously; the setter above has already updated the
        // in-memory value.
        settings.prefs.edit().putBoolean("show_highlight_full_screen", showHighlightOnFullScreen).apply();
        View currentRenderView = view.getCurrentRenderView();
        // When no render view exists there is nothing to redraw.
        if (currentRenderView != null) {
            currentRenderView.invalidate();
        }
    }
}
