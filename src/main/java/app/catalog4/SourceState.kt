/*
 * Pairs the available services with the selected one; either may be null.
 */
package app.catalog4

import com.evsanor.pressreader.android.core.Service
import java.util.LinkedList

data class SourceState(
    val services: List<Service>?,
    val selectedService: Service?
) {
    constructor(selectedService: Service?, services: LinkedList<Service>?) : this(services, selectedService)

    override fun hashCode(): Int {
        var result = services?.hashCode() ?: 0
        // The selected service enters the hash only through its serviceId, and a null service adds
        // zero.
        result = 31 * result + (selectedService?.serviceId?.toInt() ?: 0)
        return result
    }
}
