/*
 * Bridges calendar picks to the order fragment as OnDateSelected actions, and reports readiness
 * from the view model's loaded issues.
 */
package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.view.CalendarView
import java.util.Date

class CalendarDateListener(
    private val fragment: OrderFragment,
) : CalendarView.OnDateSelectedListener {

    override fun onDateSelected(date: Date) {
        fragment.dispatchAction(NewspaperScreenAction.OnDateSelected(IssueDateInfo(date)))
    }

    override fun isDataReady(): Boolean {
        val viewModel = fragment.viewModel
        val order = viewModel.state2.mOrderState
        // Both service and cid must already be set in the order state; if either is null, this
        // throws.
        val key = Pair(order.service!!, order.cid!!)
        return viewModel.lazyOptions.value.loadAllIssues(key)
    }
}
