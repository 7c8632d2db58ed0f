/*
 * Connects the issue calendar to IssueViewModel. Picking a date stores it on both the result and
 * the newspaper, refetches the library item, and then emits the new date. isDataReady reports
 * whether the view model's issue date repository loads all issues for the stored service and
 * filter pair.
 */
package app.issues3;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.Date;

public final class CalendarDateListener implements CalendarView.OnDateSelectedListener {
    public final IssueViewModel presenter;
    public final kotlin.Pair<Service, String> serviceFilter;

    public CalendarDateListener(IssueViewModel presenter, kotlin.Pair<Service, String> serviceFilter) {
        this.presenter = presenter;
        this.serviceFilter = serviceFilter;
    }

    @Override
    public final void onDateSelected(Date date) {
        IssueViewModel presenter = this.presenter;
        presenter.getResult().setIssueDate(new IssueDateInfo(date));
        presenter.getNewspaper().issueDate = date;
        presenter.fetchMyLibraryItem();
        // The emitted value is read back from the result, so subscribers get the IssueDateInfo
        // built from the selected date above.
        presenter.issueDateSubject.onNext(presenter.getResult().getIssueDate());
    }

    @Override
    public final boolean isDataReady() {
        return this.presenter.getIssueDateRepository().loadAllIssues(this.serviceFilter);
    }
}
