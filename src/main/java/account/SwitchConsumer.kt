/*
 * Passes the value to a wrapped function for kinds 0, 1 and 2. For any other kind, target is
 * treated as a DownloadService and the value as a Boolean handed to scheduleDownloads.
 */
package account

import com.evsanor.pressreader.android.core.downloading.DownloadService
import io.reactivex.functions.Consumer

class SwitchConsumer(val kind: Int, val target: Any) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            // Plain callback wrappers forward the value to the wrapped function.
            0 -> {
                val invoke = target as (Any) -> Any?
                invoke.invoke(value)
            }
            1 -> {
                val invoke = target as (Any) -> Any?
                invoke.invoke(value)
            }
            2 -> {
                val invoke = target as (Any) -> Any?
                invoke.invoke(value)
            }
            else -> {
                val service = target as DownloadService
                // This cast also smart-casts value to Boolean for the next line; any non-Boolean
                // value throws ClassCastException.
                value as Boolean
                service.scheduleDownloads(value)
            }
        }
    }
}
