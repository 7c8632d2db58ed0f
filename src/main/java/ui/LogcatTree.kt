package ui

import android.util.Log
import logging.Logger2
import kotlin.math.min

class LogcatTree : Logger2.Tree() {
    val loggable = false

    override fun log(priority: Int, tag: String?, message: String) {
        if (message.length < 4000) {
            if (priority == Log.ASSERT) {
                Log.wtf(tag ?: "Unknown tag", message)
            } else {
                Log.println(priority, tag ?: "Unknown tag", message)
            }

        } else {
            // Split by line, then ensure each line can fit into Log's maximum length.
            var i = 0
            val length = message.length
            while (i < length) {
                var newline = message.indexOf('\n', i)
                newline = if (newline != -1) newline else length
                // A 9000-character line prints as 0–4000, 4000–8000 and 8000–9000. The do-while
                // also prints an empty part for a blank line, and i++ skips the newline itself.
                do {
                    val end = min(newline, i + 4000)
                    val part = message.substring(i, end)
                    if (priority == Log.ASSERT) {
                        Log.wtf(tag ?: "Unknown tag", part)
                    } else {
                        Log.println(priority, tag ?: "Unknown tag", part)
                    }
                    i = end
                } while (i < newline)
                i++
            }
        }
    }
}
