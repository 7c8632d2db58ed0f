/*
 * Filters file names for log files: "log1.txt" passes, while "log1.txt.lck" and "Log1.txt" fail.
 */
package ui

import java.io.File
import java.io.FilenameFilter

class LogFileFilter : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean {
        return name.startsWith("log") && !name.contains("lck")
    }
}
