/*
 * Action-dialog listener that flips single-tap zoom in memory and in preferences. It then stores
 * the current page on the issue record found by the intent's issue_id and recreates the reader.
 */
package app.gallery;

import android.os.Bundle;

import com.evsanor.pressreader.android.NewspaperView;

import app.logging.Dialog2;
import app.menu.StorageItem;
import app.settings3.SettingsStore;

public final class SingleTapZoomToggleListener implements StorageItem.ActionDialogListener {
    public final NewspaperView view;
    public final Dialog2 dialog;

    public SingleTapZoomToggleListener(NewspaperView view, Dialog2 dialog) {
        super();
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onActionSelected(int position) {
        view.dismissActionDialog(dialog);
        SettingsStore settings = view.userSettings;
        settings.setSingleTapZoom(!settings.isSingleTapZoom());
        settings.prefs.edit().putBoolean("single_tap_zoom", settings.isSingleTapZoom()).apply();
        // If the intent has no extras, args is null and the next line throws NullPointerException.
        Bundle args = view.getIntent().getExtras();
        String issueId = args.getString("issue_id");
        view.issueRepository.findById(issueId).setCurrentPage(view.issue.currentPage, true);

        view.recreate();
    }
}
