package app.dialogs

import android.content.Context
import android.view.View
import app.context.RouterLookup
import app.core.ServiceIssue
import app.gallery.SleepAwareActivity
import app.mylibrary.OpenIssueController
import app.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress.DownloadState
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * An issue cell that opens its issue when tapped, through the download action of the item
 * (reading a downloaded issue, downloading and opening another). The auto-download dialog's
 * buttons call back here to download the issue from a chosen service and open it.
 */
open class IssueItemHandler(
    newspaper: ServiceIssue,
    subscription: io.reactivex.disposables.CompositeDisposable,
    baseUrl: String,
    size: Int,
    position: Int,
    val isFreeIssuesEnabled: Boolean = false,
    val showServiceName: Boolean = false,
    val autoDownload: Boolean = false,
    mode: NewspaperFilter.FilterMode = NewspaperFilter.FilterMode.All
) : NewspaperListItem(newspaper, subscription, baseUrl, size, position, mode) {

    override fun bindView(context: Context, view: View, selected: Boolean) {
        // A catalog title tapped in a list that does not open issues at once (the store, search):
        // its details open, the order screen of that issue or of the title's latest one, whose
        // download state follows the library's copy (the item's own state can't: a catalog
        // title names its latest issue by latestIssueDate, not issueDate).
        if (!selected && newspaper is Newspaper) {
            val router = RouterLookup.getRouterFragment(context) ?: return
            app.di.AppComponent3.current().navigationController.openNewspaperDetails(router, newspaper.getCid(), newspaper.issueDate ?: (newspaper as Newspaper).latestIssueDate)
            return
        }
        openIssue(context, selected)
    }

    /**
     * Runs the item's action with its current download state; without allowDownload an issue the
     * library does not hold yet is left alone.
     */
    fun openIssue(context: Context, allowDownload: Boolean) {
        val activity = RouterLookup.getActivity(context) ?: return
        val tracker = createAction()
        val state = tracker.state.value ?: return
        if (!allowDownload && state.item == null) return
        tracker.onClick(activity, activity.window.decorView, state)
    }

    /**
     * Downloads this issue from the given service, then runs the completion (which opens it); an
     * issue downloaded automatically is not shown when its download starts.
     */
    fun ensureDownloaded(context: Context, service: Service, autoDownload: Boolean, completion: () -> Unit) {
        val activity = RouterLookup.getActivity(context) as? SleepAwareActivity ?: return
        val info = NewspaperInfo().also {
            it.name = newspaper.getCid()
            it.date = newspaper.issueDate
            it.location = service.name
            it.type = Newspaper.periodOf(newspaper.schedule)
        }
        val options = OpenIssueController.OpenOptions(info).also { it.showOnStart = !autoDownload }
        OpenNewspaperHelper.downloadAndOpen(activity, options, null)
        // The completion waits for the download's end: the issue downloaded, or no longer downloading
        // once its download has run (stopped, failed); at once for an issue the library holds but
        // does not download (nothing here downloads it).
        val tracker = createAction()
        val held = tracker.state.value?.status == DownloadState.Cloud
        subscription.add(tracker.state.skipWhile { !held && it.status != DownloadState.Downloading && it.status != DownloadState.Ready }
            .filter { it.status == DownloadState.Ready || it.status == DownloadState.Cloud }
            .firstElement().observeOn(AndroidSchedulers.mainThread()).subscribe { completion() })
    }
}
