/*
 * On a successful load, turns each newspaper into an IssueDateInfo and hands the dates to the
 * calendar with the view model's selected issue date, then redraws the header. Other resource
 * states do nothing, and viewModel.result must already be set.
 */
package app.issues3

import app.core.Resource
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.view.CalendarView
import kotlin.jvm.internal.Lambda

class CalendarUpdateLambda(val viewModel:IssueViewModel,val calendarView: CalendarView)
    : Lambda<Unit>(1),(Resource<List<Newspaper>>) -> Unit{

    override fun invoke(resource:Resource<List<Newspaper>>){
        if(resource is Resource.Success){
            val items=resource.data
            val list = items.map {
                IssueDateInfo(it)
            }
            calendarView.setData(viewModel.result.issueDate?.date, list, "",false)
            calendarView.updateHeader()
        }
    }

}
