/*
 * MyLibraryController bound to an IssueViewModel that, on reset, refetches the library item and
 * then updates the download state.
 */
package app.issues3;

import app.gallery.SleepAwareActivity;

import app.mylibrary.MyLibraryController;

public final class RefreshTask
extends MyLibraryController {
    public final IssueViewModel presenter;

    public RefreshTask(SleepAwareActivity sleepAwareActivity, IssueViewModel issueViewModel) {
        super(sleepAwareActivity);
        this.presenter = issueViewModel;
    }

    @Override
    public final void onReset() {
        this.presenter.fetchMyLibraryItem();
        this.presenter.updateDownloadState();
    }
}
