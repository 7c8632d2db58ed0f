/*
 * Shows a title's issue dates in a popup calendar and reacts when the user picks one.
 * showIssueDates builds a loader for the newspaper and hands it to bind. bind watches the loader's
 * issues stream on the main thread: successes fill the calendar, and the idle state starts a full
 * issue load. Every subscription sits in one CompositeDisposable, and dismiss clears it, so bind
 * has to run again before the next showing can get updates. Picking a date closes the popup,
 * stores the date on the loader, then calls the caller's listener or opens the issue through the
 * router fragment.
 */
package app.calendar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.core.Resource
import app.di.AppComponent3
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.view.CalendarView
import dimens.DeviceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.internal.functions.Functions
import issuedate.IssueDateLoader
import app.search2.LatestIssuesRepository
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import java.util.Date

class CalendarPopup(
    context: Context,
    private val routerFragment: RouterFragment?,
    private val dateSelectedListener: ((date: Date) -> Unit)?
) : PopupWindow(context) {

    private val calendarView = CalendarView(context, null)
    private val subscriptions = CompositeDisposable()

    init {
        contentView = calendarView
        // Tablets get a fixed 400dp width converted to pixels, and phones size the popup to the
        // calendar's content.
        width =  if (DeviceUtils.isTablet()) DeviceUtils.dpToPx(400) else ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable lets the popup take key input, and the transparent background leaves the
        // calendar's own look visible.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /** Shows the issue dates of the newspaper's title, loaded through a latest-issues repository. */
    fun showIssueDates(newspaper: Newspaper) {
        val loader = IssueDateLoader(newspaper.cid, LatestIssuesRepository())
        // The popup's own loader ends with the popup's updates, at dismiss.
        subscriptions.add(Disposables.fromAction(loader::dispose))
        bind(loader)
    }

    fun bind(model: IssueDateLoader) {
        model.issuesSubject
            .observeOn(AndroidSchedulers.mainThread())
            .let { issues ->
                val observer = issues.subscribe(
                    ConsumerAdapter<Resource<List<IssueDateInfo>>?>(0) handler@{
                        // Null items are dropped without touching the calendar.
                        it ?: return@handler

                        when(it) {
                            is Resource.Success<List<IssueDateInfo>> -> {
                                // The loader's lastUpdated date goes in along with the loaded
                                // dates, and the header is redrawn after the data changes.
                                calendarView.setData(model.lastUpdated, it.data, "", false)
                                calendarView.updateHeader()
                            }
                            is Resource.Idle -> {
                                // With no service there is nothing to load, so the idle state is
                                // ignored.
                                val service = model.service ?: return@handler
                                model.repository.loadAllIssues(Pair(service, model.cid))
                            }
                            else -> {}
                        }
                    },
                    Functions.ON_ERROR_MISSING,
                    Functions.EMPTY_ACTION
                )
                observer
            }
            .let(subscriptions::add)

        // Each bind replaces the calendar's listener, so only the most recently bound loader
        // receives selections.
        calendarView.listener = object: CalendarView.OnDateSelectedListener {
            override fun onDateSelected(date: Date) {
                // Dismissing first clears the subscriptions, so no later stream update reaches the
                // calendar after a pick.
                dismiss()
                model.lastUpdated = date
                // The caller's listener takes precedence over the router. When both are null, the
                // pick only closes the popup and stores the date.
                if (dateSelectedListener != null) {
                    dateSelectedListener.invoke(date)
                } else if (routerFragment != null) {
                    AppComponent3.current().libraryCache.openIssueOnDate(routerFragment, model.cid, date)
                }
            }

            // Readiness is whatever loadAllIssues returns for the current service, and it is false
            // when there is no service.
            override fun isDataReady(): Boolean {
                val service = model.service ?: return false
                return model.repository.loadAllIssues(Pair(service, model.cid))
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // clear disposes the current subscriptions, including the loader disposal added by
        // showIssueDates, and keeps the composite usable for later binds.
        subscriptions.clear()
    }

    override fun showAsDropDown(anchor: View) {
        // Phones centre the popup in the window whatever the anchor's position. Tablets put its
        // top-left corner at the anchor's top-left screen coordinates.
        if (!DeviceUtils.isTablet()) {
            showAtLocation(anchor, Gravity.CENTER, 0, 0)
        } else {
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            showAtLocation(anchor, Gravity.TOP or Gravity.START, location[0], location[1])
        }
    }
}
