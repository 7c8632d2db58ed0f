@file:JvmMultifileClass
@file:JvmName("AccessCheckKt")

package app.core

import android.content.Context
import androidx.core.content.edit
import kotlin.math.max

// The clock guard of the access checks (AccessCheckKt): the library and the activities keep and
// compare the latest time seen, so a clock moved back is noticed.

/**
 * Keeps the largest time ever seen, so the stored value never moves backwards.
 */
fun saveLastTime(context: Context) {
    context.getSharedPreferences("lasttime", Context.MODE_PRIVATE).edit {
        putLong("_",
                max(context.getSharedPreferences("lasttime", Context.MODE_PRIVATE)
                        .getLong("_", System.currentTimeMillis()),
                        System.currentTimeMillis()))
    }
}

/**
 * True when the clock now reads earlier than the saved time; with nothing saved, the default is
 * now, so false.
 */
fun isClockRolledBack(context: Context): Boolean {
    val lastTime = context.getSharedPreferences("lasttime", Context.MODE_PRIVATE)
            .getLong("_", System.currentTimeMillis())
    return lastTime > System.currentTimeMillis()
}
