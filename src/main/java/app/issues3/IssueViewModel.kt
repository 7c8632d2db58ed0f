/*
 * Backs an issue order screen. getIssueDetails loads the catalog title, order state and thumbnail
 * base URL, and the other methods read them to start, cache and classify downloads, publishing
 * state through Rx subjects that the screen observes. result and newspaper are lateinit and are
 * assigned only inside getIssueDetails' callable, so that Single must succeed before the label,
 * request or download methods run. Downloads use the task in downloadState, which attachView sets
 * and detachView clears.
 */
package app.issues3

import android.text.TextUtils
import android.text.format.DateFormat
import androidx.lifecycle.ViewModel
import app.catalog.view.ScheduledTaskHolder
import app.core.ContextHolder
import app.core.NetworkUtils
import app.core.OrderHelper
import app.di.AppContext
import app.filter.CatalogFilterItem
import app.mylibrary.DocumentWrapper
import io.reactivex.disposables.CompositeDisposable
import app.holders.ItemHolder
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress.DownloadState
import java.text.SimpleDateFormat
import java.util.Locale
import app.search2.LatestIssuesRepository
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import app.gallery.SleepAwareActivity
import app.mylibrary.MyLibraryController
import app.api.ImageUrlRepository
import app.api.SubscriptionApi
import app.gallery.ServiceCursorHelper
import catalog.xml.SubscriptionManager
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date
class IssueViewModel(val dateFormatWrapper:ContextHolder):ViewModel(){

    val downloadState=ScheduledTaskHolder()
    var baseUrl=""
    var width=0
    var height=0
    lateinit var result:OrderHelper.OrderState
    lateinit var newspaper:Newspaper
    var disposable:Disposable?=null

    /**
     * BehaviorSubjects replay their latest value to new subscribers; the PublishSubjects below
     * deliver only later values.
     */
    val visibleSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val hasCoverSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val selectedSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val downloadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val downloadingInProgressSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val myLibraryGroupSubject: BehaviorSubject<DocumentWrapper> = BehaviorSubject.create()
    val progressSubject: BehaviorSubject<DownloadState> = BehaviorSubject.create()
    val reloadSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val titleSubject: PublishSubject<String> = PublishSubject.create()
    @JvmField
    val issueDateSubject: PublishSubject<IssueDateInfo> = PublishSubject.create()


    private val disposables= CompositeDisposable()
    val issueDateRepository=LatestIssuesRepository()

    public override fun onCleared(){
        disposable?.dispose()
        disposable=null
        issueDateRepository.clear()
        disposables.clear()
    }

    /**
     * Handed to the task with a cached group. refresh recomputes the download state and emits a
     * reload, and the group getter returns the latest published group, or null before any.
     */
    val reloadCallback: ItemHolder = object: ItemHolder {
        override fun refresh(){
            updateDownloadState()
            reloadSubject.onNext(true)
        }

        override fun getMyLibraryGroupItem() = myLibraryGroupSubject.value
    }

    /**
     * Packs the newspaper, the caller's disposable container, the base URL and the thumbnail size
     * into a filter item showing all issues.
     */
    fun buildRequest(subscription:CompositeDisposable):CatalogFilterItem {
        return CatalogFilterItem(newspaper,subscription,baseUrl,width,height,NewspaperFilter.FilterMode.All
        )
    }

    /**
     * Gives e.g. "Mon, " plus a medium date, both from newspaper.issueDate. The weekday follows
     * the default locale, and the date format follows the context's settings.
     */
    fun formatDateLabel():String{
        return SimpleDateFormat("EEE", Locale.getDefault()).format(newspaper.issueDate?:"") + ", " +
                DateFormat.getMediumDateFormat(dateFormatWrapper.context).format(newspaper.issueDate?:"")
    }

    /**
     * Wraps whatever the store holds for this issue id and date, publishes it, and lets the
     * attached task, if any, cache it with reloadCallback.
     */
    fun fetchMyLibraryItem(){
        val group=DocumentWrapper(AppContext.current()!!.pressManager.findByIdAndDate(result.issueId,result.issueDate!!.date))
        myLibraryGroupSubject.onNext(group)
        downloadState.currentTask?.cacheItem(group,reloadCallback)
    }

    /**
     * Returns at once without an attached task. Otherwise it opens the issue with the order
     * state's date, service and subscription flag, then emits a reload and recomputes the state.
     */
    fun downloadIssue(mode:Int,force:Boolean){
        val task=downloadState.currentTask?:return
        task.openItem(newspaper,result.issueDate!!.date,result.service,mode,force,result.isSubscribed,false)
        reloadSubject.onNext(true)
        updateDownloadState()

    }

    /**
     * Emits true on downloadingInProgressSubject first, then picks a state. A stored, non-free
     * group is Ready when complete, Cloud when busy, and Downloading otherwise. Without such a
     * group, the state is Cloud if seenKeys holds the id joined to the formatted date, and None
     * otherwise.
     */
    fun updateDownloadState(){
        val progressState:DownloadState
        downloadingInProgressSubject.onNext(true)
        val group=AppContext.current()!!.pressManager.findByIdAndDate(result.issueId,result.issueDate!!.date)
        progressState=
        if(group!=null && !group.isFreeFlag){
            if(group.isComplete)
                DownloadState.Ready
            else if(group.isBusy)
                DownloadState.Cloud
            else
                DownloadState.Downloading
        }else{
            val issueId=result.issueId
            val issueDate=result.issueDate!!.date
            if(!TextUtils.isEmpty(issueId) && issueDate!=null
                && downloadState.seenKeys.contains(issueId+downloadState.dateFormat.format(issueDate)))
                DownloadState.Cloud
            else DownloadState.None
        }
        // Only a Downloading state can turn the flag false: either no document has been published,
        // or the document is neither queued nor busy while mobile data is not usable.
        if(progressState==DownloadState.Downloading){
            val document=myLibraryGroupSubject.value?.document
            if(document==null
                || !document.isQueued() && !document.isBusy && !NetworkUtils.canUseMobileData())
                downloadingInProgressSubject.onNext(false)
        }
        progressSubject.onNext(progressState)
    }

    fun setSelected(selected:Boolean){
        selectedSubject.onNext(selected)
    }

    // The order screen's streams (OemOrderFragment binds its views to them).
    fun visible(): Observable<Boolean> = visibleSubject
    fun hasCover(): Observable<Boolean> = hasCoverSubject
    fun downloading(): Observable<Boolean> = downloadingSubject
    fun selected(): Observable<Boolean> = selectedSubject
    /** False while a started download does not progress (no document, or idle without data). */
    fun isReady(): Observable<Boolean> = downloadingInProgressSubject
    fun myLibraryGroup(): Observable<DocumentWrapper> = myLibraryGroupSubject
    fun reload(): Observable<Boolean> = reloadSubject
    fun observeProgress(): Observable<DownloadState> = progressSubject
    fun title(): Observable<String> = titleSubject
    fun issueDate(): Observable<IssueDateInfo> = issueDateSubject

    /**
     * The order screen's issue: the title's catalog row with the chosen date, its order state (the
     * current service, its subscription status, whether the title is subscribed) and the thumbnail
     * base URL, for thumbnails of the given size. Loaded on the io scheduler; a title missing from
     * the catalog ends the stream with an error.
     */
    fun getIssueDetails(cid: String, date: Date, width: Int, height: Int): Single<Newspaper> {
        // Stored on the calling thread before subscription, unlike the fields the callable sets on
        // the io thread.
        this.width = width
        this.height = height
        return Single.fromCallable {
            val service = ServiceCursorHelper.currentService()
            val state = OrderHelper.OrderState()
            state.issueId = cid
            state.cid = cid
            state.service = service
            // Uses the service's billing info when present and queries the subscription status
            // only otherwise.
            state.serviceResult = service?.billingInfo ?: SubscriptionApi.fetchSubscriptionStatus(service)
            state.isFree = SubscriptionManager.findSubscription(service, cid) != null
            state.issueDate = IssueDateInfo(date).also { it.cid = cid }
            // result is assigned before the catalog lookup, so it stays set even if that lookup
            // then throws.
            result = state
            newspaper = AppContext.current().getBookDb().findNewspaper(null, cid)
                ?: throw IllegalStateException("No catalog title $cid")
            newspaper.issueDate = date
            // Blocks the io thread until the thumbnail URL Single emits; its error fails this
            // Single.
            baseUrl = ImageUrlRepository.getThumbnailUrls(service).blockingGet()
            newspaper
        }.subscribeOn(Schedulers.io())
    }

    /** Downloads run through the screen's activity while it is shown. */
    fun attachView(activity: SleepAwareActivity) {
        downloadState.setCurrentTask(MyLibraryController(activity))
    }

    fun detachView() {
        downloadState.setCurrentTask(null)
    }

}
