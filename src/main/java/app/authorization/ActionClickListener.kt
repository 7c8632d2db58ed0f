/*
 * Routes a click to one of five behaviours chosen by the integer action, and casts target to the
 * type that action expects. 0 submits the authorization form, 1 calls loadIxnoTor on a view model,
 * 2 reloads onboarding content, 3 opens a preview dialog, and any other value selects a calendar
 * day. A target of the wrong type throws ClassCastException when the view is clicked, not when the
 * listener is built. The calendar branch keeps CalendarView.selectedDay as the one highlighted
 * cell.
 */
package app.authorization

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import app.bookmarks.PreviewDialog
import app.catalog.CatalogManagers
import app.di.AppComponent3
import app.dialog.IxnotorFragment
import app.editmode.PublicationType
import app.onboarding.OnboardingFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import com.evsanor.pressreader.android.view.CalendarView
import java.util.Date

class ActionClickListener(val action: Int, val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val fragment = target as AuthorizationFragment
                fragment.validateAndSubmit()
            }
            1 -> {
                val fragment = target as IxnotorFragment
                fragment.viewModel.loadIxnoTor()
            }
            2 -> {
                val fragment = target as OnboardingFragment
                val viewModel = fragment.viewModel
                // Acts only while the onboarding screen is PublicationType.Publications; on any
                // other screen the click does nothing.
                if (viewModel.screen.getValue() == PublicationType.Publications) {
                    viewModel.resetState()
                    val catalogHostManager = AppComponent3.current().serviceManager.currentService
                    // The returned manager is ignored; the call sits between resetState and
                    // loadContent.
                    CatalogManagers.getManager(catalogHostManager, true)
                    viewModel.loadContent()
                }
            }
            3 -> {
                val tools = target as ArticleToolsBlock
                val dlg = PreviewDialog(tools.context)
                dlg.show()
            }
            else -> {
                val cal = target as CalendarView
                // The clicked view must be a TextView whose tag holds that day's Date; both casts
                // fail otherwise.
                val td = v as TextView
                // Reset the previously selected day to its normal appearance
                val previous = cal.selectedDay
                if (previous != null) {
                    previous.isSelected = false
                    // A deselected cell for today gets the Current style back, so the today marker
                    // returns once another day is picked.
                    if (DateUtils.isToday((previous.tag as Date).time)) {
                        previous.setTextAppearance(R.style.CalendarTD_Current)
                    } else {
                        previous.setTextAppearance(R.style.CalendarTD_Enabled)
                    }
                }
                cal.selectedDay = td
                td.isSelected = true
                // The new selection gets the Enabled style even when it is today, so today shows
                // the Current style only while unselected.
                td.setTextAppearance(R.style.CalendarTD_Enabled)
                if (cal.inline) {
                    val buttonView = cal.calendarText
                    if(buttonView!=null){
                        val sdf = cal.dateFormat
                        // In inline mode, calendarText (when present) shows the chosen date in
                        // cal.dateFormat.
                        buttonView.text = sdf.format(td.tag as Date)
                    }
                }

                cal.dateSelector?.apply {
                    if(isShowing){
                        cal.dateSelector?.dismiss()
                    }
                }

                // The listener is told last, after styles, label and popup are updated; nothing
                // happens when no listener is set.
                cal.listener?.onDateSelected(td.tag as Date)
            }
        }
    }
}
