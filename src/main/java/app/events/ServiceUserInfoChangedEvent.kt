/*
 * Data class carrying one Service, so equality follows that service.
 */
package app.events

import com.evsanor.pressreader.android.core.Service

data class ServiceUserInfoChangedEvent(
    val service: Service
)
