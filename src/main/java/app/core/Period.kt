/*
 * Publication frequencies, each mapped to a localized label by toString(Context).
 */
package app.core

import android.content.Context
import com.evsanor.nationalpost.android.R

enum class Period(i: Int) {
    Daily(0),
    Weekly(1),
    BiWeekly(2),
    Monthly(3),
    BiMonthly(4),
    Quarterly(5),
    HalfYearly(6),
    Yearly(7),
    BiYearly(8),
    Irregular(9),
    OneOff(10),
    Months(11);

    /**
     * Every constant maps to a string resource. OneOff and Months share the same "once" label, so
     * the two cannot be told apart by their text.
     */
    fun toString(context: Context): String =
            context.getString(when (this) {
                Daily -> R.string.period_daily
                Weekly -> R.string.period_weekly
                BiWeekly -> R.string.period_biweekly
                Monthly -> R.string.period_monthly
                BiMonthly -> R.string.period_bimonthly
                Quarterly -> R.string.period_quarterly
                HalfYearly -> R.string.period_half_quarterly
                Yearly -> R.string.period_yearly
                BiYearly -> R.string.period_biyearly
                Irregular -> R.string.period_irregular
                OneOff, Months -> R.string.period_once
            })

    companion object
}
