/*
 * Shows or hides a calendar view for an issue and, when it becomes visible with a known service
 * and issue id, binds it to that issue's dates. It uses the pair as a cache key to get the
 * repository's date state and start loading its first page. It then subscribes the calendar to
 * updates and points the calendar's listener at the same key, so loaded dates and picks refer to
 * one issue.
 */
package app.library

import android.view.View
import app.issues3.CalendarDateListener
import app.issues3.CalendarUpdateLambda
import app.issues3.IssueViewModel
import com.evsanor.pressreader.android.core.analytics.customprofiles.TrackerCallbackConsumer
import com.evsanor.pressreader.android.view.CalendarView

class CalendarVisibilityAction(val viewModel: IssueViewModel, val calendarView: CalendarView) : (Boolean) -> Unit {
    override fun invoke(isVisible: Boolean) {
        // Dates are only loaded when the issue has its provider (service) and title id; the
        // visibility change below happens in every case.
        if (isVisible && with(viewModel) {
            result.service != null && result.issueId != null
        }) {
            viewModel.apply {
                val cacheKey = Pair(result.service!!, result.issueId!!)
                val flowable = issueDateRepository.getOrCreateState(cacheKey)
                issueDateRepository.loadFirstPage(cacheKey, null)

                // The view model holds only one calendar subscription, so the previous one is
                // disposed before a new one is made; each showing would otherwise add another
                // subscriber.
                disposable?.let {
                    it.dispose()
                    disposable = null
                }

                // Loading runs on the scheduler from io.reactivex.schedulers.Schedulers and results arrive on the one from
                // io.reactivex.android.schedulers.AndroidSchedulers.
                val scheduled = flowable
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                disposable = scheduled.subscribe(
                    TrackerCallbackConsumer(3, CalendarUpdateLambda(this, calendarView)),
                    io.reactivex.internal.functions.Functions.ERROR_CONSUMER,
                    io.reactivex.internal.functions.Functions.EMPTY_ACTION
                )

                calendarView.listener = CalendarDateListener(this, cacheKey)
            }
        }
        calendarView.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
