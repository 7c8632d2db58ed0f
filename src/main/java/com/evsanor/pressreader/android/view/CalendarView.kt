/*
 * Draws a date picker for issue dates in one of two modes, chosen by a layout attribute: an inline
 * header that shows the chosen date, or a CalendarPanel whose ViewSwitcher shows a day grid, a
 * month grid or a year grid. setData groups issue dates by year and month into CalendarState and
 * cuts the sorted years into pages of twelve. fillTable reads that state to build a grid, enabling
 * day and month cells only where issues exist. slide moves the state by one month, year or page,
 * fills the switcher's hidden child and then flips to it, while updateHeader redraws the visible
 * child. The state holds one shared Calendar that setData and fillTable both overwrite as scratch.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import app.authorization.ActionClickListener
import app.gallery.StyleableAttrs
import app.logging.CalendarDropdownClickListener
import app.logging.CalendarMonthSelectClickListener
import app.logging.CalendarNextClickListener
import app.logging.CalendarPrevClickListener
import app.logging.CalendarViewTypeClickListener
import app.logging.CalendarYearSelectClickListener
import app.logging.EmptyClickListener
import app.logging.SafePopupWindow
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import dateutils.isSameDay
import dimens.DeviceUtils
import java.text.DateFormat
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

/**
 * In inline mode panel stays null, so slide, fillTable, showLoading and closeLoading do nothing.
 * In popup mode the inline header views stay null, so setData's header updates are skipped.
 */
class CalendarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var panel: CalendarPanel? = null
    val inline: Boolean
    val state: CalendarState
    private var inlineLayout: RelativeLayout? = null
    private var topBorder: View? = null
    var calendarText: TextView? = null
    private var calendarSubText: TextView? = null
    private var textIcon: ImageView? = null
    private var headerText: TextView? = null
    var dateSelector: SafePopupWindow? = null
    var selectedDay: TextView? = null
    var listener: OnDateSelectedListener? = null
    private val monthYearFormat = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
    private val monthFormat = SimpleDateFormat("MMM", Locale.getDefault())
    private val fullDateFormat = SimpleDateFormat(context.getString(R.string.date_format_1), Locale.getDefault())
    /**
     * The formats are built once with the locale current at construction. updateHeader formats the
     * inline header with dateFormat, and setFullDate switches it between fullDateFormat and
     * monthYearFormat.
     */
    var dateFormat = fullDateFormat

    init {
        contentDescription = resources.getString(R.string.calendar_desc)

        // Reads the first attribute of StyleableAttrs.attrsCard, defaulting to false. The recycle
        // in finally releases the TypedArray even if reading throws.
        val a = context.obtainStyledAttributes(attrs, StyleableAttrs.attrsCard)
        inline = try {
            a.getBoolean(0, false)
        } finally {
            a.recycle()
        }

        state = CalendarState()

        // The inline layout supplies only header views; no grid or panel is created in this mode.
        if (inline) {
            LayoutInflater.from(context).inflate(R.layout.pr_calendar_inline, this, true)

            topBorder = findViewById(R.id.top_border)
            calendarText = findViewById(R.id.calendarText)
            calendarSubText = findViewById(R.id.calendar_sub_text)
            inlineLayout = findViewById(R.id.inlineLayout)
            val image: ImageView = findViewById(R.id.arrowIcon)
            textIcon = findViewById(R.id.textIcon)
        } else {
            // The switcher's current child is filled with a day grid right away, so the popup has
            // content before any setData call.
            val newPopupPanel = CalendarPanel(context)
            panel = newPopupPanel
            val view = newPopupPanel.switcher.currentView
            fillTable(view as TableLayout, ViewType.DAY)
            addView(newPopupPanel)
        }
    }

    /**
     * The getter rebuilds the array on every read, and fillTable reads it twice per header cell.
     */
    private val weekDays: Array<String>
        get() {
            val symbols = DateFormatSymbols(Locale.getDefault())
            val current = System.currentTimeMillis()
            val formatter: DateFormat = SimpleDateFormat("EEEEE", Locale.getDefault())
            val fullNameFormatter: DateFormat = SimpleDateFormat("EEEE", Locale.getDefault())
            val mapDays = java.util.Hashtable<String, String>()

            val shortDays = symbols.shortWeekdays
            val days = symbols.weekdays

            // weekdays has eight entries with index 0 empty. Formatting eight consecutive days
            // from now therefore hits every weekday at least once, which fills the map from each
            // full name to its uppercased EEEEE form.
            for (i in days.indices) {
                val date = Date(current + 24 * 3600L * 1000 * i)
                val fullName = fullNameFormatter.format(date)
                mapDays[fullName] = formatter.format(date).uppercase(Locale.getDefault())
            }

            // Each named slot becomes the EEEEE form when that is shorter than the locale's short
            // name, and otherwise the uppercased short name. Index 0 stays empty, so the array is
            // indexed by Calendar.DAY_OF_WEEK, 1 to 7.
            for (i in days.indices) {
                val day = days[i]
                if (!TextUtils.isEmpty(day)) {
                    val short = mapDays[day]
                    if (mapDays.containsKey(day) && short != null && short.length < shortDays[i].length) {
                        days[i] = short
                    } else {
                        days[i] = shortDays[i].uppercase(Locale.getDefault())
                    }
                }
            }

            return days
        }

    /**
     * A dir below zero moves forward to later dates and a dir above zero moves back. A dir of zero
     * changes no state and only redraws the grid into the hidden child, using whatever animations
     * were set last. showLoading runs before any check, so it takes effect even when the move is
     * then refused.
     */
    fun slide(viewType: ViewType, dir: Int) {
        showLoading()
        val calendarView = panel ?: return
        val context = context

        val calendarSwitcher = calendarView.switcher
        if (dir != 0) {
            val state = state
            if (dir < 0) {
                if (!state.canGoForward(viewType)) {
                    return
                }

                when (viewType) {
                    ViewType.DAY -> {
                        // In the day view, December rolls over to January of the next year that
                        // has issues, through stepForwardMonth, so years without issues are
                        // skipped; any other month just adds one.
                        val month = state.displayMonth
                        if (month == 11) {
                            state.stepForwardMonth()
                            state.displayMonth = DEFAULT_INDEX
                        } else {
                            state.displayMonth = 1 + month
                        }
                    }
                    ViewType.MONTH -> state.stepForwardMonth()
                    // The year view flips a whole page of up to twelve years and lands on the
                    // first year of the new page.
                    ViewType.YEAR -> {
                        state.pageIndex += 1
                        val currentPage = state.getCurrentPage()
                        state.resetYearCursor(false)
                    }
                }

                // Moving forward slides the new grid in from the right; moving back uses the
                // mirrored right-hand animations.
                calendarSwitcher.setInAnimation(context, R.anim.slide_left_in)
                calendarSwitcher.setOutAnimation(context, R.anim.slide_left_out)
            } else {
                if (!state.canGoBack(viewType)) {
                    return
                }

                when (viewType) {
                    ViewType.DAY -> {
                        val month = state.displayMonth
                        // In the day view, January falls back to December of the previous year
                        // that has issues; any other month subtracts one.
                        if (month == 0) {
                            state.stepBackMonth()
                            state.displayMonth = 11
                        } else {
                            state.displayMonth = month - 1
                        }
                    }
                    ViewType.MONTH -> state.stepBackMonth()
                    ViewType.YEAR -> {
                        // Paging back lands on the last year of the previous page, the year next
                        // to where the user was.
                        state.pageIndex -= 1
                        val currentPage = state.getCurrentPage()
                        state.resetYearCursor(true)
                    }
                }

                calendarSwitcher.setInAnimation(context, R.anim.slide_right_in)
                calendarSwitcher.setOutAnimation(context, R.anim.slide_right_out)
            }
        }

        // Filling the hidden child and then calling showNext makes the new grid animate in over
        // the old one.
        val nextView = calendarSwitcher.nextView
        fillTable(nextView as TableLayout, viewType)
        calendarSwitcher.showNext()
    }

    /**
     * Rebuilds the table from scratch for viewType from displayYear, displayMonth, selectedDate
     * and dateMap. It stores viewType in state so that updateHeader can redraw the same view.
     * Arrow and title listeners are reset on every call because they are bound to the grid's
     * viewType.
     */
    fun fillTable(table: TableLayout, viewType: ViewType) {
        state.viewType = viewType
        val panel = panel ?: return

        val cal = Calendar.getInstance()
        cal.set(state.displayYear, state.displayMonth, 1, 0, 0, 0)
        cal.set(Calendar.MILLISECOND, 0)
        // 0 and 4 are View.VISIBLE and View.INVISIBLE. INVISIBLE keeps the arrow's space, so the
        // title does not shift at either end of the range.
        val canGoBack = if (state.canGoBack(viewType)) 0 else 4
        val back = panel.prevButton
        back.visibility = canGoBack

        val canGoForward = if (state.canGoForward(viewType)) 0 else 4
        val next = panel.nextButton
        next.visibility = canGoForward

        // The next arrow gets CalendarPrevClickListener and the back arrow gets
        // CalendarNextClickListener, both bound to this grid's viewType.
        next.setOnClickListener(CalendarPrevClickListener(this, viewType))
        back.setOnClickListener(CalendarNextClickListener(this, viewType))

        table.removeAllViews()

        val viewTypeListener = CalendarViewTypeClickListener(viewType, this, panel)
        val monthText = panel.monthText
        monthText.setOnClickListener(viewTypeListener)
        when (viewType) {
            ViewType.DAY -> {
                monthText.text = monthYearFormat.format(cal.time)

                // The seven header cells start at the locale's first day of week and wrap from 7
                // back to 1, skipping the empty index 0. For example, a firstDayOfWeek of 2
                // (Monday) gives 2 to 7 and then 1. Gravity 1 is CENTER_HORIZONTAL.
                val titleRow = TableRow(context)
                var day = cal.firstDayOfWeek
                for (i in 0..6) {
                    val cell = TextView(titleRow.context)
                    cell.text = weekDays[day]
                    cell.gravity = 1
                    cell.setTextAppearance(R.style.CalendarTD_WeekDay)
                    cell.isFocusable = true
                    titleRow.addView(cell)

                    day += 1
                    if (day >= weekDays.size) {
                        day = 1
                    }
                }
                table.addView(titleRow)

                // Moves cal back to the first day of the week on or before the 1st. For example,
                // with first 2 (Monday) and the 1st on a Sunday (1), first is greater, so the move
                // is (2 - 7) - 1 = -6 days. With first 1 and the 1st on a Wednesday (4), the move
                // is -3.
                val first = cal.firstDayOfWeek
                val gcal = cal.get(Calendar.DAY_OF_WEEK)
                cal.add(Calendar.DATE, (if (first > gcal) first - 7 else first) - gcal)

                // Six rows of seven cover any month. The sixth row is GONE when its first day
                // already lies past the displayed month.
                for (i in 0..5) {
                    val row = TableRow(context)
                    row.visibility =
                        if (i == 5 && cal[Calendar.MONTH] != state.displayMonth) View.GONE else View.VISIBLE

                    row.setPadding(0, DeviceUtils.dpToPx(2), 0, 0)

                    for (j in 0..6) {
                        val listener = ActionClickListener(4, this)
                        val textView = TextView(context)
                        val dates = state.dateMap[state.displayYear]
                        val monthDates = dates?.get(state.displayMonth)
                        textView.setBackgroundResource(R.drawable.calendar_date_bg)
                        textView.gravity = 17

                        // Each cell's side is the panel width less 16 dp, divided by seven, so
                        // seven cells span the measured panel. Gravity 17 is CENTER.
                        val width = this.panel?.width ?: 0
                        val dateSize = (width - DeviceUtils.dpToPx(16)) / 7

                        textView.width = dateSize
                        textView.height = dateSize
                        textView.isSelected = false
                        textView.visibility = View.VISIBLE
                        // Every cell starts disabled in the base style, with its day number from
                        // cal.
                        val day = String.format("%d", cal[Calendar.DATE])
                        textView.text = day
                        textView.setTextAppearance(R.style.CalendarTD)
                        textView.isEnabled = false

                        // Only days of the displayed month that match an issue by isSameDay become
                        // enabled. Each of these carries its Date as a tag for its
                        // ActionClickListener. Days of the neighbouring months stay visible but
                        // disabled.
                        if (cal[Calendar.MONTH] == state.displayMonth) {
                            if (!monthDates.isNullOrEmpty()) {
                                val isDayAvailable =
                                    monthDates.firstOrNull { isSameDay(it.date, cal.time) }

                                if (isDayAvailable != null) {
                                    textView.tag = cal.time
                                    textView.setOnClickListener(listener)
                                    textView.isEnabled = true
                                    textView.setTextAppearance(R.style.CalendarTD_Enabled)
                                    val selected = isSameDay(cal.time, state.selectedDate)

                                    // The selected day gets colorOnPrimary. Otherwise today's
                                    // date, checked field by field against a fresh Calendar, gets
                                    // colorPrimary. Neither colour applies to days without issues.
                                    if (selected) {
                                        textView.isSelected = true
                                        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.colorOnPrimary))
                                    } else {
                                        val dayOfMonth = cal[Calendar.DATE]
                                        val today = Calendar.getInstance()

                                        if (state.displayYear == today[Calendar.YEAR] && state.displayMonth == today[Calendar.MONTH] && dayOfMonth == today[Calendar.DATE]) {
                                            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.colorPrimary))
                                        }
                                    }
                                }
                            }
                        }

                        row.addView(textView)
                        cal.add(Calendar.DATE, 1)
                    }

                    table.addView(row)
                }
            }
            else -> {
                // This is the shared scratch Calendar, and the month and year grids overwrite its
                // time with selectedDate.
                val selectedCal = state.calendar

                when (viewType) {
                    ViewType.MONTH -> {
                        monthText.text = state.displayYear.toString()
                        val now = Calendar.getInstance()
                        val realYear = now[Calendar.YEAR]
                        // Twelve month indices are laid out in three rows of four. Names are
                        // formatted in the current real year, and only the abbreviated month is
                        // shown.
                        val monthPages = (0..11).toList().chunked(4)

                        for (page in monthPages) {
                            val row = TableRow(context)
                            page.forEach { month ->
                                val date = Calendar.getInstance()
                                date.clear()
                                date.set(realYear, month, 1)

                                val title = monthFormat.format(date.time)

                                // isSelectedDate stays null when there is no selectedDate, so the
                                // current month is highlighted if displayYear is the current year.
                                // Once a date is selected, only its month in displayYear is
                                // highlighted.
                                var isSelectedDate: Boolean? = null
                                if (state.selectedDate != null) {
                                    selectedCal.time = state.selectedDate!!
                                    isSelectedDate =
                                        state.displayYear == selectedCal[Calendar.YEAR] && month == selectedCal[Calendar.MONTH]
                                }

                                val latest = Calendar.getInstance()
                                val isToday =
                                    state.displayYear == latest[Calendar.YEAR] && month == latest[Calendar.MONTH]

                                val selected: Boolean =
                                    isSelectedDate ?: (isToday && state.selectedDate == null)
                                // A month is enabled only when dateMap holds issues for that month
                                // of displayYear. A tap goes to CalendarYearSelectClickListener
                                // with the month index.
                                val enabled =
                                    state.dateMap[state.displayYear]?.containsKey(month) == true
                                row.addView(
                                    createDateCell(
                                        title,
                                        selected,
                                        enabled,
                                        CalendarYearSelectClickListener(this, month, table, viewType)
                                    )
                                )
                            }
                            table.addView(row)
                        }
                    }
                    ViewType.YEAR -> {
                        // The current page of up to twelve issue years fills rows of four. The
                        // title formats the page's first and last years into
                        // calendar_year_chunk_title.
                        val page = state.getCurrentPage()
                        val pageTitle = context.getString(R.string.calendar_year_chunk_title)
                        monthText.text = String.format(
                            pageTitle,
                            page.first(),
                            page.last()
                        )
                        val yearPages = page.chunked(4)
                        for (yearPage in yearPages) {
                            val row = TableRow(context)
                            yearPage.forEach { year ->
                                val title = year.toString()
                                var selectedDate: Boolean? = null
                                if (state.selectedDate != null) {
                                    selectedCal.time = state.selectedDate!!
                                    selectedDate = year == selectedCal[Calendar.YEAR]
                                }
                                val today: Int = Calendar.getInstance()[Calendar.YEAR]
                                // Unlike the month grid, the selected year and the current year
                                // can both be highlighted here, and every year cell is enabled.
                                val selected: Boolean = selectedDate == true || year == today
                                row.addView(
                                    createDateCell(
                                        title,
                                        selected,
                                        true,
                                        CalendarMonthSelectClickListener(this, year, table, viewType)
                                    )
                                )
                            }
                            // A short last row is padded with blank, disabled cells so the columns
                            // keep their width. For example, a page of 10 years gives rows of 4
                            // and 4, then 2 years plus 2 blanks.
                            for (i in 0 until 4 - yearPage.size) {
                                row.addView(createDateCell("", selected = false, enabled = false, EmptyClickListener()))
                            }
                            table.addView(row)
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Swaps the month title for the spinner only when a listener is set and reports isDataReady as
     * true; otherwise nothing changes.
     */
    fun showLoading() {
        if (listener?.isDataReady() == true) {
            panel?.let {
                it.progressView.visibility = View.VISIBLE
                it.monthText.visibility = View.GONE
            }
        }
    }

    /**
     * Puts the month title back in place of the spinner that showLoading put up.
     */
    fun closeLoading() {
        panel?.let {
            it.progressView.visibility = View.GONE
            it.monthText.visibility = View.VISIBLE
        }
    }

    /**
     * Builds a square cell for the month and year grids, with a side equal to rootLayout's width
     * less 32 dp, divided by four. A selected cell only gets colorOnPrimary text, and an
     * unselected one gets the CalendarTD style. isSelected and isEnabled are set on the view as
     * passed.
     */
    fun createDateCell(
        title: String,
        selected: Boolean,
        enabled: Boolean,
        listener: View.OnClickListener
    ): TextView {
        val textView = TextView(context)
        textView.setBackgroundResource(R.drawable.calendar_date_big_bg)
        textView.isSelected = selected
        textView.isEnabled = enabled
        textView.gravity = Gravity.CENTER
        val width = panel?.rootLayout?.width ?: 0
        val size = (width - DeviceUtils.dpToPx(32)) / 4
        textView.width = size
        textView.height = size

        if (selected) {
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.colorOnPrimary))
        } else {
            textView.setTextAppearance(R.style.CalendarTD)
        }
        textView.text = title
        textView.setOnClickListener(listener)
        return textView
    }

    /**
     * In inline mode with a selected date, shows that date with dateFormat, then enables the
     * header and tints its icon by hasMultipleIssues. In popup mode, hides the spinner and redraws
     * the current child in the stored viewType without animation. The title set here from today's
     * year and displayMonth is then replaced by fillTable's own title.
     */
    fun updateHeader() {
        headerText = null
        if (inline) {
            if (state.selectedDate != null) {
                calendarText?.let {
                    it.text = dateFormat.format(state.selectedDate!!)
                }
                calendarText?.let {
                    it.isEnabled = state.hasMultipleIssues
                }
                textIcon?.let {
                    val color = if (state.hasMultipleIssues) R.color.colorOnSecondary else R.color.colorTextSecondary
                    it.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN)
                }
            }
        }

        panel?.let {
            it.progressView.visibility = View.GONE
            val title = it.monthText
            title.visibility = View.VISIBLE
            val currentYearCal = Calendar.getInstance()
            currentYearCal[Calendar.MONTH] = state.displayMonth
            title.text = monthYearFormat.format(currentYearCal.time)
            val next = it.switcher.currentView
            fillTable(next as TableLayout, state.viewType)
        }
    }

    /**
     * Loads issue dates into state and updates the header views. The grid itself is redrawn only
     * by a later fillTable, slide or updateHeader.
     */
    fun setData(currentDate: Date?, issues: List<IssueDateInfo>?, listItemName: String?, navigate: Boolean) {
        // More than one issue enables the header and tints the icon colorOnSecondary; zero or one
        // issue leaves the header disabled and the icon tinted colorTextSecondary.
        val hasMultipleIssues = issues != null && issues.size > 1

        calendarText?.isEnabled = hasMultipleIssues
        textIcon?.let {
            val color = if (hasMultipleIssues) R.color.colorOnSecondary else R.color.colorTextSecondary
            it.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN)
        }
        // inlineLayout exists only in inline mode, so only then does the whole view get the
        // dropdown listener and become clickable.
        inlineLayout?.let {
            setOnClickListener(CalendarDropdownClickListener(hasMultipleIssues, this))
            isClickable = hasMultipleIssues
            isEnabled = hasMultipleIssues
        }

        // A null or empty name leaves the previous sub text in place.
        if (!(listItemName == null || listItemName.isEmpty())) {
            calendarSubText?.text = listItemName
        }

        // A null list leaves all state untouched. An empty list updates selectedDate and
        // hasMultipleIssues but keeps the old dateMap and pages.
        if (issues != null) {
            state.selectedDate = currentDate
            state.hasMultipleIssues = (issues.size > 1)

            if (issues.isNotEmpty()) {
                val isInitialized = state.dateMap.isNotEmpty()
                var filterDate = state.calendar // Shared calendar reused for date field lookups

                // The displayed month jumps to currentDate, or to the first issue's date when that
                // is null. This happens only on first load, while dateMap is still empty, or when
                // navigate is set with a date; otherwise the user's current position is kept.
                if (!isInitialized || (currentDate != null && navigate)) {
                    filterDate.time = currentDate ?: issues.first().date
                    state.displayYear = filterDate[Calendar.YEAR]
                    state.displayMonth = filterDate[Calendar.MONTH]
                }

                // dateMap is rebuilt as year, then 0-based Calendar month, then issues in input
                // order. years records each distinct year once, when it is first seen.
                state.dateMap = LinkedHashMap()
                val years = ArrayList<Int>()

                issues.forEach { issue ->
                    filterDate.time = issue.date
                    val year = filterDate[Calendar.YEAR]
                    val month = filterDate[Calendar.MONTH]

                    val monthDatesMap = state.dateMap[year]

                    if (monthDatesMap == null) {
                        state.dateMap[year] = mutableMapOf(Pair(month, mutableListOf(issue)))
                        years.add(year)
                    } else if (monthDatesMap[month] == null) {
                        monthDatesMap[month] = arrayListOf(issue)
                    } else {
                        monthDatesMap[month]?.add(issue)
                    }
                }

                // The sorted years are cut into pages of twelve. For example, issue years 2009 to
                // 2022 give pages 2009–2020 and 2021–2022, and a displayYear of 2021 sets
                // pageIndex to 1. If no page holds displayYear, pageIndex keeps its previous
                // value.
                years.sort()

                state.pages = years.chunked(12)
                var index = 0
                state.pages.forEach {
                    if (it.contains(state.displayYear)) {
                        state.pageIndex = index
                    }
                    index++
                }
            }
        }
    }

    /**
     * true shows the full date in the inline header, and false shows the month and year.
     */
    fun setFullDate(isDateFormat: Boolean) {
        dateFormat = if (isDateFormat) fullDateFormat else monthYearFormat
    }

    /**
     * isDataReady decides whether showLoading shows the spinner.
     */
    interface OnDateSelectedListener {
        fun onDateSelected(date: Date)
        fun isDataReady(): Boolean
    }

    /**
     * nextViewType cycles from DAY to MONTH to YEAR and back to DAY. previousViewType looks up id
     * - 1, so it is defined only for MONTH and YEAR, and for DAY first throws
     * NoSuchElementException.
     */
    enum class ViewType(val id: Int) {
        DAY(0), MONTH(1), YEAR(2);

        val nextViewType: ViewType
            get() = if (id != 2) {
                values().first { it.id == id + 1 }
            } else {
                DAY
            }

        val previousViewType: ViewType
            get() = values().first { it.id == id - 1 }
    }

    companion object {
        /**
         * The month index (January) that the day view wraps to after December.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Holds the navigation state shared by slide, fillTable, setData and updateHeader. Year moves
     * walk through pages, which list only years that have issues, so year steps skip years with
     * none.
     */
    inner class CalendarState {
        var selectedDate: Date? = null
        var hasMultipleIssues = false
        /**
         * A scratch Calendar: setData and the month and year grids overwrite its time to read
         * fields, so its value carries no meaning between calls.
         */
        val calendar: Calendar = Calendar.getInstance()
        var displayYear = calendar[Calendar.YEAR]
        var displayMonth = calendar[Calendar.MONTH]
        /**
         * Written only by resetYearCursor, always together with displayYear.
         */
        var yearCursor = calendar[Calendar.YEAR]
        var dateMap = LinkedHashMap<Int, MutableMap<Int, MutableList<IssueDateInfo>>>()
        /**
         * Starts as one page holding the current year, so getCurrentPage works before setData has
         * run.
         */
        var pages: List<List<Int>> = listOf(listOf(displayYear)).toMutableList()
        var pageIndex = 0
        var viewType = ViewType.DAY

        /**
         * Moves displayYear to the previous year that has issues, and crosses to the last year of
         * the previous page when displayYear is the first on its page. For example, pages [[2019,
         * 2020, 2022]] with 2022 give 2020. This requires displayYear to be on the current page.
         */
        fun stepBackMonth() {
            if (getCurrentPage().first() == displayYear) {
                pageIndex -= 1
                displayYear = getCurrentPage().last()
            } else {
                val yearIndex = getCurrentPage().indexOf(displayYear)
                displayYear = getCurrentPage()[yearIndex - 1]
            }
        }

        fun getCurrentPage() = pages[pageIndex]

        /**
         * In the day view, forward is refused only when displayMonth is the highest month with
         * issues in displayYear and no later year exists. For example, issue months {0, 3, 5} in
         * the last year with displayMonth 5 give false. A year with no issue months always allows
         * it. Here lastYear holds a month key.
         */
        fun canGoForward(viewType: ViewType): Boolean {
            return when (viewType) {
                ViewType.DAY -> {
                    val lastYear = dateMap[displayYear]?.keys?.maxOrNull()
                    lastYear == null || lastYear != displayMonth || hasLaterPage()
                }
                ViewType.MONTH -> hasLaterPage()
                ViewType.YEAR -> pageIndex != (pages.size - 1)
            }
        }

        /**
         * True when any later year exists, either on a later page or after displayYear on this
         * page.
         */
        fun hasLaterPage() =
            pageIndex != (pages.size - 1) || getCurrentPage().last() != displayYear

        /**
         * The day view is blocked only at the first year of page 0 with displayMonth on that
         * year's earliest issue month. The month view is blocked at that first year, and the year
         * view on page 0.
         */
        fun canGoBack(viewType: ViewType): Boolean {
            return when (viewType) {
                ViewType.DAY -> {
                    val month = dateMap[displayYear]?.keys?.minOrNull()
                    !(pageIndex == 0 && getCurrentPage().first() == displayYear && month == displayMonth)
                }
                ViewType.MONTH -> !(pageIndex == 0 && getCurrentPage().first() == displayYear)
                ViewType.YEAR -> pageIndex != 0
            }
        }

        /**
         * Mirrors stepBackMonth: it moves to the next year that has issues and crosses to the
         * first year of the next page when displayYear is last on its page.
         */
        fun stepForwardMonth() {
            if (getCurrentPage().last() == displayYear) {
                pageIndex += 1
                displayYear = getCurrentPage().first()
            } else {
                val yearIndex = getCurrentPage().indexOf(displayYear)
                displayYear = getCurrentPage()[yearIndex + 1]
            }
        }

        /**
         * With old set to true (paging back), lands on the page's last year; with false (paging
         * forward), lands on its first year, so the year nearest the previous position is shown.
         */
        fun resetYearCursor(old: Boolean) {
            if (old) {
                displayYear = getCurrentPage().last()
                yearCursor = displayYear
            } else {
                displayYear = getCurrentPage().first()
                yearCursor = displayYear
            }
        }
    }

    /**
     * Inflates pr_calendar_view into itself and holds its child views. slide and fillTable cast
     * the switcher's children to TableLayout, so the layout must supply TableLayouts there.
     */
    class CalendarPanel(context: Context) : LinearLayout(context) {
        val rootLayout: View
        val progressView: View
        val prevButton: View
        val nextButton: View
        val switcher: ViewSwitcher
        val monthText: TextView

        init {
            LayoutInflater.from(context).inflate(R.layout.pr_calendar_view, this)

            rootLayout = findViewById(R.id.calendar_root_view)
            progressView = findViewById(R.id.initial_progress)
            prevButton = findViewById(R.id.order_but_prev)
            nextButton = findViewById(R.id.order_but_next)
            switcher = findViewById(R.id.order_calendar_switcher)
            monthText = findViewById(R.id.order_month)
        }
    }
}
