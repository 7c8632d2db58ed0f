package app.events

import com.evsanor.pressreader.android.core.Service

class ServiceSelectedEvent(val service: Service) {
    // Two events are equal when their services share the same activation number.
    override fun equals(other: Any?): Boolean {
        return other != null && other is ServiceSelectedEvent && service.activationNumber == other.service.activationNumber
    }

    override fun hashCode(): Int {
        // Hashes by service id while equality uses activation number; equal events need equal ids.
        return service.serviceId.toInt()
    }
}
