/*
 * Opens the calendar's date picker as a popup on click, but only when showDropdown is set. The
 * width starts from a fixed base, grows to fit the anchor text plus background padding, and is
 * capped at half the display on tablets. The CalendarPanel is created and filled with the day grid
 * once, then reused. On tablets the popup is anchored to calendarText; on other devices it is
 * centred in the activity window. Afterwards the popup is stored in calendarView.dateSelector, and
 * closeLoading is posted.
 */
package app.logging

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import androidx.core.content.ContextCompat
import app.context.RouterLookup
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.view.CalendarView
import com.evsanor.pressreader.android.view.CalendarView.CalendarPanel
import com.evsanor.pressreader.android.view.CalendarView.ViewType
import dimens.DeviceUtils

class CalendarDropdownClickListener(val showDropdown: Boolean,
                                    val calendarView: CalendarView) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (showDropdown) {
            val dropdown = SafePopupWindow(calendarView.context)
            val paddingRect = Rect()
            // This reads the padding of the popup's default background before
            // setBackgroundDrawable replaces it. That padding then drives both the width and the
            // show offsets.
            val drawableBackground: Drawable = dropdown.background
            drawableBackground.getPadding(paddingRect)
            // The base is 8 × 44 dp. It is widened to the text width plus left and right padding.
            // For example, a 400 px text with 10 px padding on each side needs at least 420 px.
            var width: Int = DeviceUtils.dpToPx(44) * 8
            if (width < (calendarView.calendarText?.width ?: 0) + paddingRect.left + paddingRect.right)
                width = (calendarView.calendarText?.width
                    ?: 0) + paddingRect.left + paddingRect.right
            val halfDisplayWidth = (DeviceUtils.getDisplaySize(calendarView.context).x * 0.5).toInt()
            // The tablet cap runs after the widening, so on tablets half the display wins even
            // over the text width.
            if (DeviceUtils.isTablet() && width > halfDisplayWidth)
                width = halfDisplayWidth
            dropdown.width = width
            dropdown.setBackgroundDrawable(ContextCompat.getDrawable(calendarView.context, R.drawable.drawable_pop_up_bg))
            dropdown.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // The panel is built only on the first open. Later opens first detach it from its old
            // parent, because a view can only have one parent.
            if (calendarView.panel == null) {
                calendarView.panel = CalendarPanel(calendarView.context)
                calendarView.fillTable((calendarView.panel!!.switcher.currentView as TableLayout), ViewType.DAY)
            } else if (calendarView.panel?.parent != null) {
                (calendarView.panel?.parent as? ViewGroup)?.removeView(calendarView.panel)
            }
            dropdown.contentView = calendarView.panel

            dropdown.isOutsideTouchable = true
            dropdown.isTouchable = true
            dropdown.isFocusable = true
            // Measuring with unspecified specs makes measuredHeight available for choosing the
            // show offset below.
            calendarView.panel?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

            val selectorActivity: Activity? = RouterLookup.getActivity(calendarView.context)

            // If no Activity is found for the context, nothing is shown. Even so, dateSelector is
            // still set afterwards.
            selectorActivity?.apply {
                if (DeviceUtils.isTablet()){

                    // The text's visible rectangle on screen, cut to the window.
                    val selectorActivityRect = Rect()
                    calendarView.calendarText?.getGlobalVisibleRect(selectorActivityRect)
                    selectorActivityRect.intersect(Rect(0, 0, window.decorView.width, window.decorView.height))

                    // If the visible text bottom is above the panel height, the popup top is
                    // placed at the top of the text. Otherwise the popup ends at the text's bottom
                    // edge. For example, with bottom 300 and panel 500, 300 − 500 is negative, so
                    // the first branch is taken.
                    if (selectorActivityRect.bottom - (calendarView.panel?.measuredHeight ?: 0) < 0) {
                        dropdown.showAsDropDown(calendarView.calendarText, -paddingRect.left, -((calendarView.calendarText?.measuredHeight ?:0) + paddingRect.top))
                    } else {
                        dropdown.showAsDropDown(calendarView.calendarText, -paddingRect.left, -(calendarView.panel?.measuredHeight?: 0))
                    }
                } else {
                    dropdown.showAtLocation(window.decorView, Gravity.CENTER,0,0)
                }
            }

            calendarView.dateSelector = dropdown
            // closeLoading is posted, so it runs only after this click handling returns.
            calendarView.post(Runnable {
                calendarView.closeLoading()
            })
        }
    }

}
