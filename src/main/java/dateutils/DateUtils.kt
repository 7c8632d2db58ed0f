@file:JvmName("DateUtils")

package dateutils

import java.util.Calendar
import java.util.Date

/**
 * True when both dates fall on the same calendar day (same year and day of year) in the default
 * time zone; a null date matches nothing.
 */
fun isSameDay(first: Date?, second: Date?): Boolean {
    if (first == null || second == null) return false
    val a = Calendar.getInstance().apply { time = first }
    val b = Calendar.getInstance().apply { time = second }
    return a[Calendar.YEAR] == b[Calendar.YEAR] && a[Calendar.DAY_OF_YEAR] == b[Calendar.DAY_OF_YEAR]
}
